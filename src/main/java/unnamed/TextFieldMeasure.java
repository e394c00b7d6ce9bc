/*
 * Measures a text field. It reuses the previous paragraph layout when every layout input matches,
 * and otherwise builds a new one from the intrinsics held in state.layout. A changed result is
 * written to state.resultState and passed to onLayoutChanged before updateLayout runs; it may also
 * start a SettleJob when the field is enabled, focused and ready and its text changed. Each
 * measure writes the first-line offset to state.offsetState and reports a size with FirstBaseline
 * and LastBaseline lines. Both measure and intrinsicWidth require state.layout.layoutIntrinsics to
 * be set beforehand.
 */
package unnamed;

// Measure logic for a text field. Reuses or recomputes the text layout, stores the result in the
// state, and reports the first and last baselines.
public final class TextFieldMeasure implements MeasureLogic {

    /**
     * The TaskScope in which the follow-up SettleJob is launched.
     */
    public final TaskScope direction;
    public final LayoutInfo layoutInfo;
    public final ActionFunction onLayoutChanged;
    public final int orientation;
    public final ModifierHolder modifier;
    public final TextStyleHolder textStyle;
    public final DensityScale density;
    public final TextFieldState state;
    public final ScopeState scope;
    public final Dispatcher dispatcher;

    public TextFieldMeasure(
            TextFieldState state,
            ScopeState scope,
            LayoutInfo layoutInfo,
            TaskScope direction,
            ActionFunction onLayoutChanged,
            ModifierHolder modifier,
            TextStyleHolder textStyle,
            DensityScale density,
            Dispatcher dispatcher,
            int orientation) {
        this.state = state;
        this.scope = scope;
        this.layoutInfo = layoutInfo;
        this.direction = direction;
        this.onLayoutChanged = onLayoutChanged;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.density = density;
        this.dispatcher = dispatcher;
        this.orientation = orientation;
    }

    @Override
    public MeasureOutcome measure(MeasuringScope scope, java.util.List measurables, long constraints) {
        TextFieldState state = this.state;

        // Locate the existing layout result under a snapshot so we see the latest state but stay
        // outside of a tracked observation.
        SnapshotHolder snapshot = SnapshotUtils.current();
        ActionFunction obs = snapshot != null ? snapshot.observer() : null;
        SnapshotHolder saved = SnapshotUtils.enter(snapshot);
        TextFieldLayoutResult oldResult;
        // restore sits in finally so the outer snapshot and observer come back even when getResult
        // throws.
        try {
            oldResult = state.getResult();
        } finally {
            SnapshotUtils.restore(snapshot, saved, obs);
        }
        // With no earlier result oldOutput is null, which forces the full layout branch below.
        TextLayoutOutput oldOutput = oldResult != null ? oldResult.output : null;

        TextLayoutParams params = state.layout;
        LayoutDirectionKind direction = scope.getLayoutDirection();
        // singleLine is the value stored in, and compared against, the request's softWrap field.
        boolean singleLine = params.singleLine;

        // Empty placeholders, unlimited lines, overflow mode 1.
        java.util.List placeholders = EmptyLists.EMPTY;
        int maxLines = Integer.MAX_VALUE;
        int overflow = 1;

        TextLayoutOutput output;
        // Reuse demands that fonts are not stale, every recorded input matches and minWidth is
        // unchanged. Max width and height are compared only when singleLine is true, so with
        // singleLine false a change of maxWidth from 400 to 500 alone still reuses the old
        // paragraph.
        if (oldOutput != null
                && !oldOutput.paragraph.intrinsics.hasStaleFonts()
                && Objects2.equalsNullable(oldOutput.input.text, params.text)
                && oldOutput.input.style.hasSameLayoutAttributes(params.style)
                && Objects2.equalsNullable(oldOutput.input.placeholders, placeholders)
                && oldOutput.input.maxLines == maxLines
                && oldOutput.input.softWrap == singleLine
                && oldOutput.input.overflow == overflow
                && Objects2.equalsNullable(oldOutput.input.density, params.density)
                && oldOutput.input.layoutDirection == direction
                && Objects2.equalsNullable(oldOutput.input.resolver, params.resolver)
                && PrimitiveUtils.minWidth(constraints) == PrimitiveUtils.minWidth(oldOutput.input.constraints)
                && (!singleLine
                        || (PrimitiveUtils.maxWidth(constraints)
                                        == PrimitiveUtils.maxWidth(oldOutput.input.constraints)
                                && PrimitiveUtils.maxHeight(constraints)
                                        == PrimitiveUtils.maxHeight(oldOutput.input.constraints)))) {
            // Reuse cached layout — just recompute size for the new constraints.
            java.lang.Object existingSize = oldOutput.paragraph;
            AnnotatedText inputText = oldOutput.input.text;
            TextStyle2 inputStyle = params.style;
            java.util.List inputPlaceholders = oldOutput.input.placeholders;
            int inputMaxLines = oldOutput.input.maxLines;
            boolean inputSoftWrap = oldOutput.input.softWrap;
            int inputOverflow = oldOutput.input.overflow;
            DensityScale inputDensity = oldOutput.input.density;
            LayoutDirectionKind inputDirection = oldOutput.input.layoutDirection;
            FontFamilyResolver inputResolver = oldOutput.input.resolver;
            SpanStyles inputSpanStyles = oldOutput.input.spanStyles;
            {
                // The new request keeps the old inputs but takes the current style and
                // constraints. The paragraph's width and height are rounded up and packed before
                // constrainSize, width in the high 32 bits and height masked into the low 32, so
                // 120.3 by 40.0 packs as (121L << 32) | 40.
                output = new TextLayoutOutput(
                        new TextLayoutRequest(
                                inputText,
                                inputStyle,
                                inputPlaceholders,
                                inputMaxLines,
                                inputSoftWrap,
                                inputOverflow,
                                inputDensity,
                                inputDirection,
                                inputResolver,
                                inputSpanStyles,
                                constraints),
                        (ParagraphLayout) existingSize,
                        SizeUtils.constrainSize(
                                constraints,
                                (long) ResourceHelper.ceilToInt(((ParagraphLayout) existingSize).width) << 32
                                        | ResourceHelper.ceilToInt(((ParagraphLayout) existingSize).height) & 0xFFFFFFFFL));
            }
        } else {
            // Full re-layout. Set direction and clamp the width to the max intrinsic width within
            // the constraints.
            params.setLayoutDirection(direction);
            int widthMin = PrimitiveUtils.minWidth(constraints);
            // The caller caps the width only for a single-line field with a bounded maximum;
            // otherwise the upper bound is Integer.MAX_VALUE.
            int widthMax = (singleLine && PrimitiveUtils.hasBoundedWidth(constraints))
                    ? PrimitiveUtils.maxWidth(constraints)
                    : Integer.MAX_VALUE;
            // When min and max differ, the paragraph width becomes the max intrinsic width clamped
            // into that range. With min 0, a single-line max of 300 and intrinsic 412.2, ceil
            // gives 413 and coerceIn gives 300; with equal bounds the bound is used directly.
            if (widthMin != widthMax) {
                TextIntrinsics intrinsics = (TextIntrinsics) params.layoutIntrinsics;
                if (intrinsics == null) {
                    // If Assert.fail returns instead of throwing, measure produces null.
                    Assert.fail("layoutIntrinsics must be called first");
                    return null;
                }
                widthMax = ResourceHelper.coerceIn(
                        ResourceHelper.ceilToInt(intrinsics.maxIntrinsicWidth()),
                        widthMin,
                        widthMax);
            }
            // Read again because the check above is skipped when widthMin equals widthMax.
            TextIntrinsics textLayout = (TextIntrinsics) params.layoutIntrinsics;
            if (textLayout == null) {
                Assert.fail("layoutIntrinsics must be called first");
                return null;
            }
            // Minimums are 0, so the paragraph takes its natural size up to widthMax and the
            // caller's max height. The unlimited line count and overflow 1 match the values
            // recorded in the request.
            long cons = ConstraintsFactory.createConstraints(
                    0, widthMax, 0, PrimitiveUtils.maxHeight(constraints));
            ParagraphLayout mp = new ParagraphLayout(textLayout, cons, Integer.MAX_VALUE, 1);
            long sz =
                    SizeUtils.constrainSize(
                            constraints,
                            (long) ResourceHelper.ceilToInt(mp.width) << 32
                                    | ResourceHelper.ceilToInt(mp.height) & 0xFFFFFFFFL);
            AnnotatedText freshText = params.text;
            TextStyle2 freshStyle = params.style;
            boolean freshSoftWrap = singleLine;
            DensityScale freshDensity = params.density;
            FontFamilyResolver freshResolver = params.resolver;
            SpanStyles freshSpanStyles = (SpanStyles) params.spanStyles;
            // The request records the caller's constraints rather than cons, so the next reuse
            // check compares against what the caller passed.
            output = new TextLayoutOutput(
                    new TextLayoutRequest(
                            freshText,
                            freshStyle,
                            placeholders,
                            Integer.MAX_VALUE,
                            freshSoftWrap,
                            1,
                            freshDensity,
                            direction,
                            freshResolver,
                            freshSpanStyles,
                            constraints),
                    mp,
                    sz);
        }

        long outSize = output.size;
        // Unpacks the size: the high 32 bits are the width and the low 32 bits the height, so
        // (121L << 32) | 40 gives 121 by 40.
        Number widthBox = (Number) (Integer) (int) (outSize >> 32);
        Number heightBox = (Number) (Integer) (int) (outSize & 0xFFFFFFFFL);
        int width = widthBox.intValue();
        int height = heightBox.intValue();

        ParagraphLayout mp = output.paragraph;
        // Result unused; called for its read only.
        mp.intrinsics.hasStaleFonts();

        // Cache the output in the state and notify listeners.
        if (!Objects2.equalsNullable(oldOutput, output)) {
            // The layoutNode of the previous result is carried over; only the text layout output
            // is replaced.
            TextFieldLayoutResult fresh = new TextFieldLayoutResult(
                    output, oldResult != null ? oldResult.layoutNode : null);
            state.resultState.setValue(fresh);
            state.needsRefresh = false;
            ScopeState scopeState = this.scope;
            // The job needs all six conditions: enabled, focused, an active layoutInfo, active
            // focus and hover states, and isReady.
            if (scopeState.isEnabled()
                    && scopeState.isFocused()
                    && ((LayoutInfoImpl) this.layoutInfo).isActive()
                    && FocusState.isActive(((FocusState) state.focusState.getValue()).active)
                    && FocusState.isActive(((FocusState) state.hoverState.getValue()).active)
                    && state.isReady()) {
                // Launch the follow-up job only when the text itself changed.
                TextLayoutOutput prevOutput = oldOutput;
                boolean textChanged =
                        !Objects2.equalsNullable(
                                prevOutput != null ? prevOutput.input.text : null, output.input.text);
                // With no previous output the old text counts as null, so a first layout with
                // non-null text also launches the job.
                if (textChanged) {
                    ResourceUtils.launch(
                            this.direction,
                            null,
                            new SettleJob(scopeState, this.dispatcher, null, (byte) 11),
                            3);
                }
            }
            // The callback and updateLayout run only when equalsNullable reports the new output as
            // different from the old one.
            this.onLayoutChanged.invoke(output);
            ConstraintsFactory.updateLayout(state, this.modifier, this.textStyle);
        }

        // With orientation 1 the first line's bottom sets the stored offset; otherwise it is 0.
        int firstLineBottom = this.orientation == 1 ? ResourceHelper.ceilToInt(mp.lineBottom(0)) : 0;
        float offset = this.density.toDp(firstLineBottom);
        // Written on every measure, including the reuse branch, from the current orientation,
        // density and paragraph.
        state.offsetState.setValue(new DpValue(offset));

        // Final layout: no children, but report size + first/last baseline alignment lines.
        ValuePair firstBaseline = new ValuePair(AlignmentLines.FirstBaseline, Math.round(output.firstBaseline));
        ValuePair lastBaseline = new ValuePair(AlignmentLines.LastBaseline, Math.round(output.lastBaseline));
        return scope.layout(
                width,
                height,
                MapUtils.mapOf(new ValuePair[] {firstBaseline, lastBaseline}),
                new PlacementBlock((byte) 20));
    }

    // Intrinsic width — used by parents for layout planning without a full measurement.

    @Override
    public int intrinsicWidth(IntrinsicScope scope, java.util.List measurables, int height) {
        // The direction is set on the shared layout params before the intrinsics are read. Height
        // is ignored, and the result is the max intrinsic width rounded up (412.2 gives 413), or 0
        // if Assert.fail returns.
        this.state.layout.setLayoutDirection(scope.getLayoutDirection());
        TextIntrinsics intrinsic = (TextIntrinsics) this.state.layout.layoutIntrinsics;
        if (intrinsic != null) {
            return ResourceHelper.ceilToInt(intrinsic.maxIntrinsicWidth());
        }
        Assert.fail("layoutIntrinsics must be called first");
        return 0;
    }
}
