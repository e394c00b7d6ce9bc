/*
 * Measures the children of a box-style layout. Every child is measured with the same constraints,
 * and the layout takes the largest child width and height, never less than rv.j and rv.i of the
 * incoming constraints. Placement is then handed to a zk or f8 block built from the measured
 * results. Value equality over alignment and propagateMinConstraints lets two policies with the
 * same settings count as equal.
 */
package unnamed;

import java.util.List;

public final class BoxMeasurePolicy implements f91{
    public final cj alignment;
    public final boolean propagateMinConstraints;
    
    public BoxMeasurePolicy(cj alignment,boolean propagateMinConstraints){
        this.alignment=alignment;
        this.propagateMinConstraints=propagateMinConstraints;
    }

    @Override
    public final boolean equals(Object other){
        if(this != other){
            if(other instanceof BoxMeasurePolicy){
                BoxMeasurePolicy boxMeasurePolicy = (BoxMeasurePolicy) other;
                if(this.alignment.equals(boxMeasurePolicy.alignment) && this.propagateMinConstraints==boxMeasurePolicy.propagateMinConstraints){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final g91 f(j91 scope, List list, long constraints){
        long minConstraints;
        vb0 alignmentLine = vb0.e;
        // With no children, the layout is sized straight from rv.j and rv.i of the constraints.
        if(list.isEmpty()){
            return scope.r0(rv.j(constraints),rv.i(constraints),alignmentLine,new n0((byte) 27));
        }
        if(this.propagateMinConstraints){
            minConstraints = constraints;
        }else{
            // Children are measured without the minimum constraints.
            minConstraints = constraints & ~0x1fffffffcL;

        }
        // A single child is measured without building the placeables array; the zk block receives
        // that child, the scope and the final size.
        if(list.size()==1){
            a91 measurable = (a91) list.get(0);
            measurable.k();
            lr1 placeable= measurable.d(minConstraints);
            // Each dimension is the larger of the constraint value and the child's size, so a
            // smaller child does not shrink the box.
            int max=Math.max(rv.j(constraints),placeable.e);
            int max2=Math.max(rv.i(constraints),placeable.f);
            return scope.r0(max,max2,alignmentLine,new zk(placeable,measurable,scope,max,max2,this));
        }
        lr1[] placeables=new lr1[list.size()];
        // The running maxima live in ix1 holders, so the f8 placement block receives the same
        // objects holding their final values.
        ix1 maxWidth = new ix1();
        maxWidth.e = rv.j(constraints);
        ix1 maxHeight = new ix1();
        maxHeight.e = rv.i(constraints);
        int size=list.size();
        // Every child is measured before anything is placed, because the box size depends on all
        // of them.
        for(int i=0;i<size;i++){
            a91 measurable=(a91)list.get(i);
            measurable.k();
            lr1 placeable = measurable.d(minConstraints);
            placeables[i] = placeable;
            maxWidth.e = Math.max(maxWidth.e, placeable.e);
            maxHeight.e = Math.max(maxHeight.e, placeable.f);
        }
        return scope.r0(maxWidth.e,maxHeight.e,alignmentLine, new f8(placeables,list,scope,maxWidth,maxHeight,this,(byte) 1));

    }

    @Override
    public final int hashCode(){
        // Combines the same two fields that equals compares, so equal policies hash alike.
        return Boolean.hashCode(this.propagateMinConstraints) + (this.alignment.hashCode() *31);
    }

    @Override
    public final String toString(){
        return "BoxMeasurePolicy(alignment="+this.alignment+", propagateMinConstraints="+this.propagateMinConstraints+")";
    }
}
