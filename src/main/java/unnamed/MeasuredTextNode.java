/*
 * Layout node for a text field. It feeds inputs into a shared TextFieldState and sizes its child
 * to the text layout computed there. The constructor stores text, style, line mode and a keyboard
 * flag as non-measure inputs. Each measure call adds the measure scope, direction, style and font
 * providers and the constraints, computes the layout, and measures the child at exactly that size.
 * The node also publishes a minimum height and its attached coordinates back into the state.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class MeasuredTextNode extends BaseNode implements LayoutModifierNode, ObserverNode, LocalConsumerNode {
    public LinkedHashMap cachedValues;
    public TextFieldState state;
    public boolean singleLine;
    public final TextDelegateNode delegate;

    public MeasuredTextNode(TextFieldState state, TextSource text, TextStyleSpec style, boolean singleLine,
            KeyboardSettings keyboard) {
        this.state = state;
        this.singleLine = singleLine;
        TextDelegateNode delegateNode = new TextDelegateNode(state.source);
        delegate(delegateNode);
        delegate = delegateNode;
        TextFieldState current = this.state;
        current.getClass();
        boolean single = this.singleLine;
        MutateListState holder = current.holder;
        // singleLine and its negation are passed as two separate flags; the keyboard flag is true
        // only when keyboardType is 4.
        NonMeasureInputs inputs = new NonMeasureInputs(text, style, single, !single, keyboard.keyboardType == 4);
        holder.inputState.setValue(inputs);
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, Measurable measurable, long constraints) {
        TextFieldState current = this.state;
        LayoutDirection layoutDirection = scope.getLayoutDirection();
        TextStyleProvider styleProvider = (TextStyleProvider) ResourceUtils.get(this, ResourceKeys.TEXT_STYLE);
        FontProvider fontProvider = (FontProvider) ResourceUtils.get(this, ResourceKeys.FONT);
        MutateListState holder = current.holder;
        MeasureInput input = new MeasureInput(scope, layoutDirection, styleProvider, fontProvider, constraints);
        holder.resultState.setValue(input);
        NonMeasureInputs value = (NonMeasureInputs) holder.inputState.getValue();
        // The layout needs both the non-measure inputs and the measure input. Without the inputs
        // from the constructor the call ends in an illegal-state error.
        if (value != null) {
            TextLayoutOutcome result = holder.compute(value, input);
            long size = result.size;
            // width in the high 32 bits, height in the low 32 bits
            int width = (int) (size >> 32);
            int height = (int) (size & 0xffffffffL);
            // Exact constraints force the child to the layout size; for example, width 200 and
            // height 48 measure the child at exactly 200 by 48.
            Placeable placeable = measurable.measure(UiFunctions.fixed(width, width, height, height));
            TextFieldState target = this.state;
            // Only single-line fields get a minimum height: the first line's value, rounded up and
            // converted to dp. Other fields get 0.
            float minHeight = this.singleLine ? scope.toDp(Rounding.ceil(result.lines.getLine(0))) : 0.0F;
            target.minLinesState.setValue(new MinLinesConstrainer(minHeight));
            // The map is created once and reused, and its two line-key entries are overwritten on
            // each measure.
            LinkedHashMap values = this.cachedValues;
            if (values == null) {
                values = new LinkedHashMap<>(2);
            }
            values.put(LineKeys.WIDTH, Math.round(result.width));
            values.put(LineKeys.HEIGHT, Math.round(result.height));
            this.cachedValues = values;
            return scope.layout(width, height, values, new PlacementBlock(placeable, (byte) 17));
        }
        ErrorReporter.illegalState("Called layoutWithNewMeasureInputs before updateNonMeasureInputs");
        Platform.unreachable();
        return null;
    }

    @Override
    public final void attachTail(TailNode coordinates) {
        state.tailState.setValue(coordinates);
    }
}
