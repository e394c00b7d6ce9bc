/*
 * Three-argument lambda whose meaning depends on mode. Modes 0, 1 and 3 are composable content
 * that draws ComposeUtils.BadgeSurface over the source, each with a different content value:
 * yw0.w, xw0.C or q02.o. Mode 2 is a measure block that measures one child with a bound taken from
 * the density value the source yields. The source is read on every call and never cached.
 */
package unnamed;

public final class BoxContentLambda implements mn0 {
    public final byte mode;
    public final wm0 source;

public BoxContentLambda(wm0 source, byte b) {
    this.mode=b;
    this.source = source;
}

@Override
public final Object c(Object scopeContent, Object second, Object third) {
        j91 measureScope;
        e12 rowScope;
        a91 measurable;
        rv constraints;
        int textContent;
        eo0 composer;
        eo0 composer2;
        switch (mode) {
            case 0:
                rowScope = (e12) scopeContent;
                composer = (eo0)second;
                textContent = (Integer) third;
                int i4 = textContent & 1;
                rowScope.getClass();
                // Bit 0 of the flags and a test on bits 0 and 4 go to composer.O. Flags 16 give
                // false for the second argument and flags 17 give true. When O returns false, the
                // badge is skipped and composer.R() runs instead.
                if (composer.O(i4, (textContent & 17) != 16)) {
                    ComposeUtils.BadgeSurface(this.source, null, false, null, null, yw0.w, composer, 1572864, 62);
                } else {
                    composer.R();
                }
                return iu2.a;
            case 1:
                rowScope = (e12) scopeContent;
                composer = (eo0)second;
                textContent = (Integer) third;
                int i5 = textContent & 1;
                rowScope.getClass();
                if (composer.O(i5, (textContent & 17) != 16)) {
                    ComposeUtils.BadgeSurface(this.source, null, false, null, null, xw0.C, composer, 1572864, 62);
                }
                else{
                    composer.R();
                }
                return iu2.a;
            case 2:
                measureScope = (j91)scopeContent;
                measurable = (a91)second;
                constraints = (rv)third;
                float density= ((i70)this.source.a()).e;
                long packed = constraints.a;
                // A NaN from the source gives 0 to sv.f; any other value is converted with
                // measureScope.a0 first.
                int bound = sv.f(!i70.b(density,Float.NaN)?measureScope.a0(density):0, packed);
                // The child is measured with constraints built by rv.a from the incoming packed
                // value and the bound, and the layout takes exactly the child's measured size.
                lr1 placeable = measurable.d(rv.a(constraints.a,0,0,bound,0,11));
                int i6 = placeable.e;
                int i7 = placeable.f;
                a5 placement = new a5(placeable,(byte)15);
                return measureScope.r0(i6,i7, vb0.e,placement);
            default:
                rowScope = (e12) scopeContent;
                composer2 = (eo0)second;
                textContent=(Integer)third;
                int i8 = textContent & 1;
                rowScope.getClass();
                if (composer2.O(i8, (textContent & 17) != 16)) {
                    ComposeUtils.BadgeSurface(this.source, null, false,null,null, q02.o, composer2, 1572864, 62);
                }
                else{
                    composer2.R();
                }
                return iu2.a;
        }
}
}
