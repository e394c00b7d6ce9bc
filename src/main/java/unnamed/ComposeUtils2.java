/*
 * Gathers helpers for a Compose-style UI: main-axis placement arithmetic, CIE L* and sRGB color
 * conversions, flow and ring-buffer utilities, lock-based compare-and-set on future state, and
 * composables for family members, follow-ups and the navigation host. Every composable follows one
 * protocol: open a restart group, fold per-parameter change flags into a dirty mask, run the body
 * or skip to the group end, then attach a restart block holding the arguments. Inside a body,
 * rememberedValue and updateRememberedValue pairs walk consecutive slots, so their order must
 * match on every pass. Static constants are built once in the static initializer and shared by all
 * callers.
 */
package unnamed;

import android.content.Context;

import app.friends.FriendsApp;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Declared abstract and never instantiated here; the static members serve every caller, while
 * putNext, putThread and the cas methods are instance methods and need an instance of a subclass.
 */
public abstract class ComposeUtils2 {
    /**
     * One shared zero-length array, so callers that need an empty Continuation array reuse it
     * instead of allocating a new one.
     */
    public static final Continuation[] emptyArray = new Continuation[0];
    /**
     * rowArrangement is the horizontal arrangement given to every row measure policy built in this
     * class, including the header rows, member rows, follow-up rows and due labels.
     */
    public static final ArrangementSpec rowArrangement = new ArrangementSpec((byte) 3);
    public static final ArrangementSpec altRowArrangement = new ArrangementSpec((byte) 2);
    /**
     * Passed as the vertical arrangement of the text columns inside FamilyMemberRow and
     * FollowUpRow.
     */
    public static final VerticalArrangementSpec defaultNoOpHolder = new VerticalArrangementSpec();
    public static final MarkerObject markerKind24 = new MarkerObject((byte) 24);
    public static final MarkerObject markerKind26 = new MarkerObject((byte) 26);
    public static final MarkerObject markerKind25 = new MarkerObject((byte) 25);
    // XYZ to CAM16 RGB adaptation matrix
    public static final float[][] xyzToCam16Rgb = {{0.401288F, 0.650173F, -0.051461F}, {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};
    // CAM16 RGB back to XYZ
    public static final float[][] cam16RgbToXyz = {{1.8620678F, -1.0112547F, 0.14918678F}, {0.38752654F, 0.62144744F, -0.00897398F},
            {-0.0158415F, -0.03412294F, 1.0499644F}};
    // D65 white point
    public static final float[] whitePointD65 = {95.047F, 100.0F, 108.883F};
    // linear sRGB to XYZ
    public static final float[][] srgbToXyz = {{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F},
            {0.01932141F, 0.11916382F, 0.9503448F}};
    /**
     * Each Content below pairs a fixed integer key with a lambda holder chosen by a byte tag,
     * always with the middle flag false; all of them are assigned in the static initializer.
     */
    public static final Content displayLarge;
    public static final Content displayMedium;
    public static final Content displaySmall;
    public static final Content headlineLarge;
    public static final Content headlineMedium;
    public static final Content headlineSmall;
    public static final Content titleLarge;
    public static final Content titleMedium;
    public static final Content titleSmall;
    public static final Content bodyLarge;
    public static final Content bodyMedium;
    public static final Content bodySmall;
    public static final Content labelLarge;
    public static final Content labelMedium;
    public static final Content labelSmall;
    public static final Content captionLarge;
    public static final Content captionMedium;
    public static final Content captionSmall;
    public static final Content overlineLarge;
    public static final Content overlineMedium;
    public static final Content monoLarge;
    public static final Content monoMedium;
    /**
     * Shared empty arrays. Because they have zero length, sharing them across callers cannot leak
     * state between callers.
     */
    public static final int[] emptyIntArray;
    public static final long[] emptyLongArray;
    public static final Object[] emptyObjectArray;
    public static final SaverSpec defaultSaver;
    public static final DurationValue defaultEqualityPolicy;
    public static final StackTraceElement[] emptyStackTrace;
    public static final MultiTypeHolder enterTransition;
    public static final MultiTypeHolder exitTransition;
    public static final MultiTypeHolder sizeTransition;
    public static final MultiTypeHolder scaleTransition;
    public static final MultiTypeHolder extraTransition;
    public static final NamedSymbol noValue;
    public static final StackTraceElement[] emptyStackTraceBuffer;
    /**
     * A pair of zeros, assigned last in the static initializer.
     */
    public static final IntPairValue ZeroIntSize;

    static {
        // Each holder is built first and then wrapped with its key. Every final field must be
        // assigned exactly once in this block, so a new constant also needs its own assignment
        // here or the class will not compile.
        ContentLambdas displayLargeBlock = new ContentLambdas((byte) 4);
        displayLarge = new Content(918652841, false, displayLargeBlock);
        ContentLambdas displayMediumBlock = new ContentLambdas((byte) 5);
        displayMedium = new Content(-153391839, false, displayMediumBlock);
        ContentLambdas displaySmallBlock = new ContentLambdas((byte) 6);
        displaySmall = new Content(590751256, false, displaySmallBlock);
        ExtraContentLambdas headlineLargeBlock = new ExtraContentLambdas((byte) 7);
        headlineLarge = new Content(293978864, false, headlineLargeBlock);
        ContentLambdas headlineMediumBlock = new ContentLambdas((byte) 7);
        headlineMedium = new Content(-412040128, false, headlineMediumBlock);
        ContentLambdas headlineSmallBlock = new ContentLambdas((byte) 8);
        headlineSmall = new Content(-48573630, false, headlineSmallBlock);
        ExtraContentLambdas titleLargeBlock = new ExtraContentLambdas((byte) 8);
        titleLarge = new Content(919151943, false, titleLargeBlock);
        PairContentLambdas titleMediumBlock = new PairContentLambdas((byte) 0);
        titleMedium = new Content(636288403, false, titleMediumBlock);
        PairContentLambdas titleSmallBlock = new PairContentLambdas((byte) 1);
        titleSmall = new Content(-1357803046, false, titleSmallBlock);
        TripleContentLambdas bodyLargeBlock = new TripleContentLambdas((byte) 5);
        bodyLarge = new Content(992330449, false, bodyLargeBlock);
        TripleContentLambdas bodyMediumBlock = new TripleContentLambdas((byte) 6);
        bodyMedium = new Content(92474929, false, bodyMediumBlock);
        TripleContentLambdas bodySmallBlock = new TripleContentLambdas((byte) 7);
        bodySmall = new Content(562278143, false, bodySmallBlock);
        LateContentLambdas labelLargeBlock = new LateContentLambdas((byte) 25);
        labelLarge = new Content(-302629902, false, labelLargeBlock);
        LateContentLambdas labelMediumBlock = new LateContentLambdas((byte) 26);
        labelMedium = new Content(-737135500, false, labelMediumBlock);
        MixedContentLambdas labelSmallBlock = new MixedContentLambdas((byte) 2);
        labelSmall = new Content(-1152274887, false, labelSmallBlock);
        TailContentLambdas captionLargeBlock = new TailContentLambdas((byte) 19);
        captionLarge = new Content(-1959052206, false, captionLargeBlock);
        TailContentLambdas captionMediumBlock = new TailContentLambdas((byte) 20);
        captionMedium = new Content(481676283, false, captionMediumBlock);
        TailContentLambdas captionSmallBlock = new TailContentLambdas((byte) 21);
        captionSmall = new Content(1075164954, false, captionSmallBlock);
        FinalContentLambdas overlineLargeBlock = new FinalContentLambdas((byte) 0);
        overlineLarge = new Content(-77960463, false, overlineLargeBlock);
        FinalContentLambdas overlineMediumBlock = new FinalContentLambdas((byte) 1);
        overlineMedium = new Content(597199663, false, overlineMediumBlock);
        MixedContentLambdas monoLargeBlock = new MixedContentLambdas((byte) 20);
        monoLarge = new Content(-1390059733, false, monoLargeBlock);
        MixedContentLambdas monoMediumBlock = new MixedContentLambdas((byte) 21);
        monoMedium = new Content(-87295271, false, monoMediumBlock);
        emptyIntArray = new int[0];
        emptyLongArray = new long[0];
        emptyObjectArray = new Object[0];
        defaultSaver = new SaverSpec((byte) 5);
        defaultEqualityPolicy = new DurationValue((byte) 21);
        emptyStackTrace = new StackTraceElement[0];
        // Each transition holder pairs a save lambda with a restore lambda under kind tag 10.
        // FriendsAppScreen builds its navigation saver with the same holder type and tag.
        SaveLambdas enterSave = new SaveLambdas((byte) 9);
        RestoreLambdas enterRestore = new RestoreLambdas((byte) 15);
        enterTransition = new MultiTypeHolder(enterSave, enterRestore, (byte) 10);
        SaveLambdas exitSave = new SaveLambdas((byte) 10);
        RestoreLambdas exitRestore = new RestoreLambdas((byte) 16);
        exitTransition = new MultiTypeHolder(exitSave, exitRestore, (byte) 10);
        SaveLambdas sizeSave = new SaveLambdas((byte) 11);
        RestoreLambdas sizeRestore = new RestoreLambdas((byte) 17);
        sizeTransition = new MultiTypeHolder(sizeSave, sizeRestore, (byte) 10);
        SaveLambdas scaleSave = new SaveLambdas((byte) 12);
        RestoreLambdas scaleRestore = new RestoreLambdas((byte) 18);
        scaleTransition = new MultiTypeHolder(scaleSave, scaleRestore, (byte) 10);
        SaveLambdas extraSave = new SaveLambdas((byte) 13);
        RestoreLambdas extraRestore = new RestoreLambdas((byte) 19);
        extraTransition = new MultiTypeHolder(extraSave, extraRestore, (byte) 10);
        // A single named marker instance created once at class load.
        noValue = new NamedSymbol("NO_VALUE", (byte) 14);
        emptyStackTraceBuffer = new StackTraceElement[0];
        ZeroIntSize = new IntPairValue(0, 0);
    }

    /**
     * Wraps callback in a new CallbackElement on every call and appends it to the end of the chain
     * through then.
     */
    public static final UiModifier thenCallbackElement(UiModifier modifier, Action1 callback) {
        return modifier.then(new CallbackElement(callback));
    }

    /**
     * Centers the items as one block along totalSize and writes each item's start offset into
     * outPositions, which must hold at least sizes.length entries. When the items overflow
     * totalSize, the leftover is negative and the block starts before 0.
     */
    public static void placeCenter(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int index = 0;
        int consumedSize = 0;
        for (int size : sizes) {
            consumedSize += size;
        }
        // Half the leftover space, kept as a float so that an odd leftover keeps its half pixel.
        // For example, a total of 51 with sizes summing to 30 starts at 10.5.
        float current = (totalSize - consumedSize) / 2.0F;
        if (!reverseInput) {
            int length = sizes.length;
            int position = 0;
            // Forward pass: each item starts where the previous one ended. Rounding happens only
            // at the write, so the error does not build up. With a start of 10.5 and sizes 10 and
            // 20, the outputs are 11 and 21, because Math.round rounds halves up.
            while (index < length) {
                int size = sizes[index];
                outPositions[position] = Math.round(current);
                current += (float) size;
                index++;
                position++;
            }
        } else {
            // The reverse pass walks from the last index, so the last item gets the first offset.
            // Sizes 10 and 20 in a total of 50 give outPositions[1] = 10 and outPositions[0] = 30.
            for (int position = sizes.length - 1; -1 < position; position--) {
                int size = sizes[position];
                outPositions[position] = Math.round(current);
                current += (float) size;
            }
        }
    }

    /**
     * Packs the items from offset 0 with no gaps, so no total size is needed. Sizes 10 and 20 give
     * 0 and 10, or 20 and 0 when reversed.
     */
    public static void placeStart(int[] sizes, int[] outPositions, boolean reverseInput) {
        int counter = 0;
        if (!reverseInput) {
            int length = sizes.length;
            int position = 0;
            int current = 0;
            while (counter < length) {
                int size = sizes[counter];
                outPositions[position] = current;
                current += size;
                counter++;
                position++;
            }
        } else {
            // The reverse branch reuses counter, which is still 0 here, as its running offset.
            for (int position = sizes.length - 1; -1 < position; position--) {
                int size = sizes[position];
                outPositions[position] = counter;
                counter += size;
            }
        }
    }

    /**
     * Packs the items flush against the far end. The first offset is totalSize minus the sum of
     * sizes: sizes 10 and 20 in 50 give 20 and 30, and reversed give 40 and 20. Content larger
     * than totalSize yields a negative start.
     */
    public static void placeEnd(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int index = 0;
        int consumedSize = 0;
        for (int size : sizes) {
            consumedSize += size;
        }
        int current = totalSize - consumedSize;
        if (!reverseInput) {
            int length = sizes.length;
            int position = 0;
            while (index < length) {
                int size = sizes[index];
                outPositions[position] = current;
                current += size;
                index++;
                position++;
            }
        } else {
            for (int position = sizes.length - 1; -1 < position; position--) {
                int size = sizes[position];
                outPositions[position] = current;
                current += size;
            }
        }
    }

    /**
     * Places the first and last items at the edges and splits the leftover equally between
     * neighbours. An empty sizes array returns at once and leaves outPositions untouched.
     */
    public static void placeSpaceBetween(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        if (sizes.length != 0) {
            int index = 0;
            int consumedSize = 0;
            for (int size : sizes) {
                consumedSize += size;
            }
            // Divides by the number of inner gaps, with a floor of 1 so a single item does not
            // divide by zero. Sizes 10, 20 and 10 in 70 leave 30, which gives a gap of 15 and
            // offsets 0, 25 and 60.
            float gapSize = (float) (totalSize - consumedSize) / Math.max(sizes.length - 1, 1);
            float current;
            // With a single item in reverse order, the whole leftover becomes the lead-in, so the
            // item sits at the far edge. Sizes {10} in 50 place it at 40 instead of 0.
            if (reverseInput && sizes.length == 1) {
                current = gapSize;
            } else {
                current = 0.0F;
            }
            if (!reverseInput) {
                int length = sizes.length;
                int position = 0;
                while (index < length) {
                    int size = sizes[index];
                    outPositions[position] = Math.round(current);
                    current += size + gapSize;
                    index++;
                    position++;
                }
            } else {
                for (int position = sizes.length - 1; -1 < position; position--) {
                    int size = sizes[position];
                    outPositions[position] = Math.round(current);
                    current += size + gapSize;
                }
            }
        }
    }

    /**
     * Spreads the leftover into n + 1 equal gaps, including one before the first item and one
     * after the last. Sizes 10 and 20 in 60 leave 30, a gap of 10 and offsets 10 and 30; reversed,
     * index 1 gets 10 and index 0 gets 40. With no sizes, the divisor is 1 and nothing is written.
     */
    public static void placeSpaceEvenly(int totalSize, int[] sizes, int[] outPositions, boolean reverseInput) {
        int index = 0;
        int consumedSize = 0;
        for (int size : sizes) {
            consumedSize += size;
        }
        float gapSize = (float) (totalSize - consumedSize) / (sizes.length + 1);
        if (!reverseInput) {
            int length = sizes.length;
            float current = gapSize;
            int position = 0;
            while (index < length) {
                int size = sizes[index];
                outPositions[position] = Math.round(current);
                current += size + gapSize;
                index++;
                position++;
            }
        } else {
            int position = sizes.length - 1;
            float current = gapSize;
            for (; -1 < position; position--) {
                int size = sizes[position];
                outPositions[position] = Math.round(current);
                current += size + gapSize;
            }
        }
    }

    /**
     * Builds a StateBinder from source and spec, launches an effect that keeps it in sync, and
     * returns a StateHandle over the binder. Three remembered slots are read in a fixed order:
     * binder, effect lambda, handle. Each one is rebuilt when its keys change, or when the slot
     * still holds the EMPTY sentinel on the first composition.
     */
    public static final StateHandle rememberStateHandle(SourceValue source, BindingSpec spec, UiComposer composer) {
        boolean specChanged = composer.changed(spec);
        Object binderValue = composer.rememberedValue();
        MarkerObject empty = ComposeSentinels.EMPTY;
        // A changed spec replaces the binder. The new binder then registers as changed in the
        // checks below, which forces a new effect lambda and a new handle.
        if (specChanged || binderValue == empty) {
            binderValue = new StateBinder(source, spec);
            composer.updateRememberedValue(binderValue);
        }
        StateBinder binder = (StateBinder) binderValue;
        // The non-short-circuit | makes both changed calls run on every pass, so the composer sees
        // the same sequence of calls whatever the first result is.
        boolean keysChanged = composer.changed(binder) | composer.changed(source);
        Object effectValue = composer.rememberedValue();
        if (keysChanged || effectValue == empty) {
            effectValue = new BinderSyncLambda(binder, source, null, (byte) 4);
            composer.updateRememberedValue(effectValue);
        }
        // The effect is keyed on source and binder, so replacing either one restarts it with the
        // new pair.
        Effects.launchEffectWithKeys(source, binder, (Action2) effectValue, composer);
        boolean binderChanged = composer.changed(binder);
        Object handleValue = composer.rememberedValue();
        if (binderChanged || handleValue == empty) {
            // The handle only wraps the binder, so it is replaced exactly when the binder changes.
            handleValue = new StateHandle(binder);
            composer.updateRememberedValue(handleValue);
        }
        return (StateHandle) handleValue;
    }

    // buffer length is a power of two, so masking wraps the index
    public static final void setBufferAt(Object[] buffer, long index, Object value) {
        // The long index is narrowed to int before the mask is applied. With length 8, index 10
        // maps to 10 & 7 = 2. Because the mask keeps only low bits, an index beyond the int range
        // still lands on the same slot.
        buffer[(int) index & buffer.length - 1] = value;
    }

    /**
     * Bundles the four field inputs into one FieldElement and appends it to the chain.
     */
    public static final UiModifier thenFieldElement(UiModifier modifier, FieldState state, FieldLayout layout, FieldValue value, FieldBrush brush) {
        return modifier.then(new FieldElement(state, layout, value, brush));
    }

    /**
     * Produces text such as Foo@1a2b from the continuation's toString and its identity hash. A
     * DispatchedContinuation returns its own toString unchanged, without the hash suffix.
     */
    public static final String toDebugString(Continuation continuation) {
        if (continuation instanceof DispatchedContinuation) {
            return ((DispatchedContinuation) continuation).toString();
        }
        Object result;
        // The concatenation calls toString, which may throw. The Throwable is kept as a
        // FailureResult instead of propagating, and the check below then picks the class-name
        // form.
        try {
            result = continuation + "@" + hexAddress(continuation);
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        // fall back to class name when toString() throws
        return (String) (Results.exceptionOrNull(result) != null
                ? new StringBuilder(continuation.getClass().getName()).append('@').append(hexAddress(continuation)).toString() : result);
    }

    /**
     * Moves a rectangle from source space into target space by passing only its top-left corner
     * through window coordinates; the size is carried over as is. The corner goes through the root
     * found from source, not through source itself. If either side is detached, the result is
     * RectBounds.ZERO.
     */
    public static final RectBounds convertBounds(RectBounds rect, LayoutCoords source, LayoutCoords target) {
        if (source.isAttached() && target.isAttached()) {
            long topLeft = rect.getTopLeft();
            return LayoutHelpers.rectOf(target.windowToLocal(WidgetHelpers.findRoot(source).localToWindow(topLeft)), rect.getSize());
        }
        return RectBounds.ZERO;
    }

    /**
     * Accepts offsets from 0 through transformedLength inclusive, because a cursor may sit after
     * the last character. With a length of 5, offset 5 passes and offset 6 goes to
     * throwIllegalState with a message naming both the original offset and the mapped one.
     */
    public static final void checkOriginalToTransformed(int offset, int transformedLength, int originalOffset) {
        if ((offset >= 0 && offset <= transformedLength ? 1 : 0) == 0) {
            ErrorHelpers.throwIllegalState(InlineHelpers.buildMessage("OffsetMapping.originalToTransformed returned invalid mapping: ", originalOffset, " -> ", offset,
                    " is not in range of transformed text [0, ").append(transformedLength).append("]").toString());
        }
    }

    /**
     * Mirror of the check above for the reverse mapping, bounded by originalLength.
     */
    public static final void checkTransformedToOriginal(int offset, int originalLength, int transformedOffset) {
        if ((offset >= 0 && offset <= originalLength ? 1 : 0) == 0) {
            ErrorHelpers.throwIllegalState(InlineHelpers.buildMessage("OffsetMapping.transformedToOriginal returned invalid mapping: ", transformedOffset, " -> ", offset,
                    " is not in range of original text [0, ").append(originalLength).append("]").toString());
        }
    }

    // relative luminance Y for L* = 50
    public static float yAtMidLightness() {
        // Computed as ((50 + 16) / 116) cubed times 100: 0.5689655 cubed is about 0.18419, which
        // gives roughly 18.42.
        return (float) Math.pow(0.5689655172413793, 3.0) * 100.0F;
    }

    /**
     * Adds semantics built from state to modifier, then lays out anchored content that uses size
     * and the resulting modifier. Bit 2 of defaults marks size as omitted by the caller. Slots
     * follow the class-wide pattern: state uses 4 or 2, modifier 32 or 16, size 256 or 128.
     */
    public static final void AnchoredContent(AnchorState state, UiModifier modifier, long size, UiComposer composer, int changed, int defaults) {
        composer.startRestartGroup(1776202187);
        // Each parameter adds its higher value when the composer reports a change and its lower
        // value otherwise. size is compared only when its default bit is clear; otherwise it
        // contributes 128.
        int dirty = changed | (composer.changed(state) ? 4 : 2) | (composer.changed(modifier) ? 32 : 16) | ((defaults & 4) == 0 && composer.changedLong(size) ? 256 : 128);
        int one = 1;
        // The mask 0x93 keeps bit 0 and the low bit of each slot. A result of 146 means every slot
        // holds the unchanged marker and bit 0 is clear, which is the only case in which the body
        // is skipped.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            // If the caller sets bit 0 and the defaults are still valid, the defaults block is
            // skipped and the caller's arguments stand. A defaulted size still has its slot
            // cleared in both branches.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 4) != 0) {
                    dirty &= ~0x380;
                }
            } else if ((defaults & 4) != 0) {
                dirty &= ~0x380;
                // packed NaN pair: unspecified size
                size = 9205357640488583168L;
            }
            composer.endDefaults();
            // stateBits equal to 4 means state carries only the changed marker, so the semantics
            // lambda must be rebuilt around the new state.
            int stateBits = dirty & 0xe;
            int stateChanged = stateBits != 4 ? 0 : one;
            Object semanticsValue = composer.rememberedValue();
            if (stateChanged != 0 || semanticsValue == ComposeSentinels.EMPTY) {
                semanticsValue = new AnchorSemanticsLambdas(state, (byte) 6);
                composer.updateRememberedValue(semanticsValue);
            }
            UiModifier semanticModifier = SemanticsModifiers.semantics(modifier, false, (Action1) semanticsValue);
            // Forwards state's flags as the first slot, with constant flags for the alignment and
            // content arguments. The content lambda is remembered under its own key and closes
            // over size and the semantic modifier.
            LayoutModifiers.anchoredContent(state, LayoutDefaults.boxAlignment, ComposableLambdas.remember(-1653527038, new AnchorContentLambdas((byte) 4, size, semanticModifier), composer), composer, stateBits | 0x1b0);
        } else {
            composer.skipToGroupEnd();
        }
        // When a scope comes back, its block is set to re-run this composable with the arguments
        // and the caller's original flags.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new AnchoredRestart(state, modifier, size, changed, defaults);
        }
    }

    /**
     * Draws a glyph of fixed size in the current content color. A spacer sized 20.710678 by 25
     * gets a drawBehind lambda holding the color read from LOCAL_CONTENT_COLOR. Bit 0 of defaults
     * means modifier was omitted.
     */
    public static final void ContentColorShape(int changed, int defaults, UiComposer composer, UiModifier modifier) {
        composer.startRestartGroup(694251107);
        int modifierDefault = defaults & 1;
        int dirty;
        if (modifierDefault != 0) {
            // An omitted modifier gets the slot value 6 without asking the composer, because its
            // default is always BaseModifier.INSTANCE.
            dirty = changed | 6;
        } else {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        }
        // Single-slot form of the skip test: the low two bits equal to 2 mean modifier is
        // unchanged and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            if (modifierDefault != 0) {
                modifier = BaseModifier.INSTANCE;
            }
            UiModifier sized = SizeModifiers.size(modifier, 20.710678F, 25.0F);
            long color = ((ContentColorValue) composer.consume(ContentLocals.LOCAL_CONTENT_COLOR)).color;
            LayoutHelpers.spacer(composer, DrawModifiers.drawBehind(sized, new GlyphDrawLambda(color, (byte) 0)));
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block captures modifier after defaulting, together with the caller's
            // changed and defaults values.
            scope.block = new GlyphRestart(changed, defaults, modifier);
        }
    }

    /**
     * Shows a popup menu whose presence follows expanded through a remembered transition state.
     * Only expanded is compared by the composer; the constant 0x12492d80 supplies fixed flags for
     * the other parameters.
     */
    public static final void AnimatedPopupMenu(boolean expanded, Action0 onDismiss, UiModifier modifier, ScrollPosition scroll, ShapeSpec shape, MenuStyle style, long containerColor, float elevation, Content content, UiComposer composer, int changed) {
        composer.startRestartGroup(1725609375);
        int dirty = changed | (composer.changedBoolean(expanded) ? 4 : 2) | 0x12492d80;
        ShapeSpec currentShape;
        UiModifier currentModifier;
        ScrollPosition currentScroll;
        MenuStyle currentStyle;
        // Nine-slot skip test: the mask 0x12492493 holds bit 0 and the low bit of every slot, and
        // 306783378 is that mask without bit 0.
        if (composer.shouldExecute(dirty & 1, (0x12492493 & dirty) != 306783378)) {
            composer.startDefaults();
            // If the caller sets bit 0 and the defaults are still valid, every passed argument is
            // kept. Otherwise the else branch assigns the default scroll, shape, style, container
            // color, elevation and modifier.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                currentModifier = modifier;
                currentScroll = scroll;
                currentShape = shape;
                currentStyle = style;
            } else {
                currentScroll = DialogHelpers.rememberScroll(composer);
                currentShape = MenuDefaults.shape;
                currentStyle = MenuStyles.defaultStyle(4, composer);
                containerColor = ColorTokens.themeColor(36, composer);
                elevation = MenuDefaults.elevation;
                currentModifier = BaseModifier.INSTANCE;
            }
            composer.endDefaults();
            Object transitionValue = composer.rememberedValue();
            MarkerObject empty = ComposeSentinels.EMPTY;
            // The transition state is created once with false. A menu whose first composition
            // already has expanded true still starts from the closed state.
            if (transitionValue == empty) {
                transitionValue = new TransitionState(Boolean.FALSE);
                composer.updateRememberedValue(transitionValue);
            }
            TransitionState transitionState = (TransitionState) transitionValue;
            Boolean expandedValue = expanded;
            // The target follows expanded on every pass, while the current state is read
            // separately in the check below.
            transitionState.targetState.setValue(expandedValue);
            // The popup stays composed while either the current or the target state is true. After
            // expanded turns false, it remains until the current state also reads false. When both
            // are false, an empty group is composed under a different key.
            if (!(Boolean) transitionState.currentState.getValue() && !(Boolean) transitionState.targetState.getValue()) {
                composer.startReplaceGroup(1166904067);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(1165885407);
                DensityScale density = (DensityScale) composer.consume(UiLocals.LOCAL_DENSITY);
                boolean densityChanged = composer.changed(density);
                Object positionerValue = composer.rememberedValue();
                // The positioner depends only on density and is rebuilt when a different density
                // object is consumed.
                if (densityChanged || positionerValue == empty) {
                    positionerValue = new PopupPositioner(density);
                    composer.updateRememberedValue(positionerValue);
                }
                PopupPositioner positioner = (PopupPositioner) positionerValue;
                // The content lambda is remembered under its own key and carries the transition
                // state, positioner, scroll, style, color, elevation and content. 3120 and 0 are
                // the fixed flags for popup.
                Popups.popup(positioner, onDismiss, currentShape, ComposableLambdas.remember(-917492520, new PopupContentLambdas(currentModifier, transitionState, positioner, currentScroll, currentStyle, containerColor, elevation, content), composer), composer, 3120, 0);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
            currentModifier = modifier;
            currentScroll = scroll;
            currentShape = shape;
            currentStyle = style;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart carries the effective values, including any defaults chosen on this
            // pass, rather than the caller's originals.
            scope.block = new PopupRestart(expanded, onDismiss, currentModifier, currentScroll, currentShape, currentStyle, containerColor, elevation, content, changed);
        }
    }

    /**
     * Renders a selectable control with menu defaults. Only onClick is compared by the composer;
     * the rest of the dirty mask comes from the fixed 0x64b6d80.
     */
    public static final void DefaultColoredControl(Content content, Action0 onClick, UiModifier modifier, boolean enabled, ControlColors colors, PaddingSpec padding, UiComposer composer, int changed) {
        composer.startRestartGroup(-532959117);
        int dirty = changed | (composer.changedInstance(onClick) ? 32 : 16) | 0x64b6d80;
        ControlColors currentColors;
        PaddingSpec currentPadding;
        UiModifier currentModifier;
        if (composer.shouldExecute(dirty & 1, (0x2492493 & dirty) != 38347922)) {
            composer.startDefaults();
            int maskedDirty;
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                maskedDirty = dirty & 0xfe07ffff;
                currentModifier = modifier;
                currentColors = colors;
                currentPadding = padding;
            } else {
                ShapeSpec shape = MenuDefaults.shape;
                ThemeColors themeColors = ((ThemeValues) composer.consume(ThemeLocals.LOCAL_THEME)).colors;
                // Control colors are cached on the consumed ThemeColors object. They are built
                // once from ColorTokens and then reused until a different ThemeColors instance is
                // consumed.
                currentColors = themeColors.cachedControlColors;
                if (currentColors == null) {
                    long textColor = ColorTokens.colorFor(themeColors, 17);
                    long leadingColor = ColorTokens.colorFor(themeColors, 18);
                    long trailingColor = ColorTokens.colorFor(themeColors, 18);
                    // Each disabled color is the color for 17 at alpha 0.38. This holds even for
                    // the leading and trailing entries, whose enabled forms use 18.
                    long disabledTextColor = ColorMath.withAlpha(0.38F, ColorTokens.colorFor(themeColors, 17));
                    long disabledLeadingColor = ColorMath.withAlpha(0.38F, ColorTokens.colorFor(themeColors, 17));
                    long disabledTrailingColor = ColorMath.withAlpha(0.38F, ColorTokens.colorFor(themeColors, 17));
                    currentColors = themeColors.cachedControlColors = new ControlColors(textColor, leadingColor, trailingColor, disabledTextColor, disabledLeadingColor, disabledTrailingColor);
                }
                currentPadding = MenuDefaults.contentPadding;
                maskedDirty = dirty & 0xfe07ffff;
                currentModifier = BaseModifier.INSTANCE;
                enabled = true;
            }
            composer.endDefaults();
            // Both branches clear bits 19 to 24 before forwarding, and the 0xffffffe mask at this
            // call also clears bit 0 and the top four bits.
            SelectableControls.control(content, onClick, currentModifier, enabled, currentColors, currentPadding, composer, 0xffffffe & maskedDirty);
        } else {
            composer.skipToGroupEnd();
            currentModifier = modifier;
            currentColors = colors;
            currentPadding = padding;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ControlRestart(content, onClick, currentModifier, enabled, currentColors, currentPadding, changed);
        }
    }

    /**
     * Header row with a family title and an add button, followed by an optional kind picker and a
     * confirmation dialog. Two saveable states drive it: whether the picker is open, and the id of
     * the chosen kind. A selected id that matches an entry in kinds opens ConfirmDialog. Its
     * confirm lambda holds handler, that kind and the selection state.
     */
    public static final void FamilySection(String personName, List kinds, FamilyHandler handler, UiComposer composer, int changed) {
        composer.startRestartGroup(1780496605);
        int dirty = changed | (composer.changed(personName) ? 4 : 2) | (composer.changed(kinds) ? 32 : 16) | (composer.changed(handler) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            Object[] pickerInputs = new Object[0];
            Object pickerInit = composer.rememberedValue();
            MarkerObject empty = ComposeSentinels.EMPTY;
            if (pickerInit == empty) {
                pickerInit = new FactoryLambdas((byte) 4);
                composer.updateRememberedValue(pickerInit);
            }
            // rememberSaveable with no inputs keeps the value across recreation. The factory
            // lambda is remembered first, so the same instance is passed on every pass.
            MutableValue pickerVisible = (MutableValue) SaveableHelpers.rememberSaveable(pickerInputs, (Action0) pickerInit, composer, 48);
            Object[] selectionInputs = new Object[0];
            Object selectionInit = composer.rememberedValue();
            if (selectionInit == empty) {
                selectionInit = new FactoryLambdas((byte) 5);
                composer.updateRememberedValue(selectionInit);
            }
            MutableValue selectedKind = (MutableValue) SaveableHelpers.rememberSaveable(selectionInputs, (Action0) selectionInit, composer, 48);
            VerticalAlignment alignment = LayoutDefaults.headerRowAlignment;
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(rowArrangement, alignment, composer, 48);
            // Row node setup: after the node is created or reused, the measure policy, local map,
            // key hash and materialized modifier are written in that order. commitKeyHash runs
            // between the key-hash write and the modifier write.
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            BaseModifier base = BaseModifier.INSTANCE;
            UiModifier materialized = ModifierMaterializer.materialize(composer, base);
            UiNodeSupport.INSTANCE.getClass();
            composer.startReusableNode();
            // While inserting, a new layout node is created; otherwise the existing node at this
            // position is reused.
            if (composer.inserting) {
                composer.createNode(NodeFactories.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutDefaults.setMeasurePolicy, composer, rowPolicy);
            NodeUpdater.set(LayoutDefaults.setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(LayoutDefaults.setKeyHash, composer, keyHashValue);
            NodeUpdater.commitKeyHash(composer);
            NodeUpdater.set(LayoutDefaults.setModifier, composer, materialized);
            String title = ResourceText.string(app.friends.R.string.family_title, composer);
            HeaderTexts.sectionTitle(0, 0, composer, new WeightModifier(1.0F, true), title);
            boolean pickerChanged = composer.changed(pickerVisible);
            Object openValue = composer.rememberedValue();
            if (pickerChanged || openValue == empty) {
                openValue = new StateLambdas(pickerVisible, (byte) 1);
                composer.updateRememberedValue(openValue);
            }
            ButtonHelpers.button((Action0) openValue, LayoutModifiers.paddingEdges(base, 0.0F, 0.0F, 8.0F, 0.0F, 11), false, null, null, null, SharedSingletons.familyHeaderAction, composer, 805306416, 508);
            // Closes the row node, so the picker and the dialog below are siblings of the row
            // rather than its children.
            composer.endGroup(true);
            // Each branch opens a replace group with its own key, so the composer can tell which
            // branch was composed last time.
            if ((Boolean) pickerVisible.getValue()) {
                composer.startReplaceGroup(-71059920);
                boolean selectChanged = composer.changed(pickerVisible) | composer.changed(selectedKind);
                Object selectValue = composer.rememberedValue();
                if (selectChanged || selectValue == empty) {
                    selectValue = new SelectionLambdas(pickerVisible, selectedKind, (byte) 0);
                    composer.updateRememberedValue(selectValue);
                }
                Action1 onSelect = (Action1) selectValue;
                boolean closeChanged = composer.changed(pickerVisible);
                Object closeValue = composer.rememberedValue();
                if (closeChanged || closeValue == empty) {
                    closeValue = new StateLambdas(pickerVisible, (byte) 2);
                    composer.updateRememberedValue(closeValue);
                }
                // dirty >> 3 & 0xe moves kinds' slot from bits 4 to 6 into the first slot,
                // matching kinds as the picker's first argument.
                ComposableLambdas.kindPicker(kinds, onSelect, (Action0) closeValue, composer, dirty >> 3 & 0xe);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-70855227);
                composer.endGroup(false);
            }
            // Linear search for the first kind whose id equals the selected id. A null selection
            // matches nothing, and when ids are duplicated the earliest entry wins. The selection
            // is read again on each step.
            Iterator iterator = kinds.iterator();
            Object candidate;
            long kindId;
            Long selectedId;
            do {
                if (!iterator.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = iterator.next();
                kindId = ((FamilyKind) candidate).id;
                selectedId = (Long) selectedKind.getValue();
            } while (selectedId == null || kindId != selectedId.longValue());
            FamilyKind selected = (FamilyKind) candidate;
            if (selected != null) {
                composer.startReplaceGroup(-70766598);
                String dialogTitle = ResourceText.format(app.friends.R.string.family_kind_title, new Object[]{selected.name, personName}, composer);
                // (dirty & 0x380) == 256 reports a changed handler. Together with changedInstance
                // on the kind and changed on the selection state, any new input rebuilds the
                // confirm lambda.
                boolean confirmChanged = (dirty & 0x380) == 256 | composer.changedInstance(selected) | composer.changed(selectedKind);
                Object confirmValue = composer.rememberedValue();
                if (confirmChanged || confirmValue == empty) {
                    confirmValue = new KindSelectLambdas(handler, selected, selectedKind, (byte) 17);
                    composer.updateRememberedValue(confirmValue);
                }
                Action1 onConfirm = (Action1) confirmValue;
                boolean dismissChanged = composer.changed(selectedKind);
                Object dismissValue = composer.rememberedValue();
                if (dismissChanged || dismissValue == empty) {
                    dismissValue = new StateLambdas(selectedKind, (byte) 3);
                    composer.updateRememberedValue(dismissValue);
                }
                // Passes 0 as changed, so ConfirmDialog compares all three of its arguments
                // itself.
                ConfirmDialog(dialogTitle, onConfirm, (Action0) dismissValue, composer, 0);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-70479259);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FamilySectionRestart(personName, kinds, handler, changed, (byte) 14);
        }
    }

    /**
     * One clickable member row: the name on top, then a muted subtitle that joins the kind label
     * and an optional birthday phrase with a middle dot, and a trailing icon button. The row click
     * and the icon button both build MemberClickLambdas from handler and member; they differ only
     * in tag 0 versus tag 1.
     */
    public static final void FamilyMemberRow(FamilyMember member, FamilyHandler handler, UiComposer composer, int changed) {
        composer.startRestartGroup(529547535);
        int dirty = changed | (composer.changedInstance(member) ? 4 : 2) | (composer.changed(handler) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // birthday may be null. In that case birthdayText stays null and the subtitle shows
            // only the kind label.
            BirthdayInfo birthday = member.birthday;
            String birthdayText = null;
            if (birthday == null) {
                composer.startReplaceGroup(335848454);
                composer.endGroup(false);
            } else {
                int daysUntil = birthday.daysUntil;
                composer.startReplaceGroup(335848455);
                String whenText;
                // daysUntil 0 gives the today string and 1 the tomorrow string. Every other value,
                // negatives included, gives the plural form with the count; for example, 3 selects
                // the plural for 3 days.
                if (daysUntil != 0) {
                    if (daysUntil != 1) {
                        composer.startReplaceGroup(226013388);
                        whenText = ResourceText.plural(app.friends.R.plurals.family_birthday_in_days, daysUntil, new Object[]{daysUntil}, composer);
                        composer.endGroup(false);
                    } else {
                        whenText = InlineHelpers.groupedStringResource(composer, 226011110, app.friends.R.string.family_birthday_tomorrow, composer, false);
                    }
                } else {
                    whenText = InlineHelpers.groupedStringResource(composer, 226009059, app.friends.R.string.family_birthday_today, composer, false);
                }
                // turningAge is optional. When present, its int value is formatted into the
                // turning string; for example, 40 gives the turning text for 40.
                Number turningAge = birthday.turningAge;
                if (turningAge == null) {
                    composer.startReplaceGroup(-1583388743);
                } else {
                    composer.startReplaceGroup(-1583388742);
                    birthdayText = ResourceText.format(app.friends.R.string.family_turning, new Object[]{turningAge.intValue()}, composer);
                }
                composer.endGroup(false);
                // listOfNotNull drops a missing age phrase, so birthdayText ends up as the day
                // phrase alone, or as the day phrase and age phrase joined by a comma and a space.
                birthdayText = CollectionText.joinToString(ArrayHelpers.listOfNotNull(new String[]{whenText, birthdayText}), ", ", null, null, null, 62);
                composer.endGroup(false);
            }
            VerticalAlignment alignment = LayoutDefaults.rowAlignment;
            FillModifier fillWidth = SizeModifiers.fillWidth;
            RoleValue role = new RoleValue(0);
            int handlerBits = dirty & 0x70;
            int memberBits = dirty & 0xe;
            // handlerBits == 32 marks a changed handler. For member, a slot value of 4 is trusted
            // as changed; otherwise changedInstance is asked again.
            int clickChanged = (handlerBits == 32 ? 1 : 0) | (memberBits != 4 && !composer.changedInstance(member) ? 0 : 1);
            Object clickValue = composer.rememberedValue();
            MarkerObject empty = ComposeSentinels.EMPTY;
            if (clickChanged != 0 || clickValue == empty) {
                clickValue = new MemberClickLambdas(handler, member, (byte) 0);
                composer.updateRememberedValue(clickValue);
            }
            // A full-width clickable row with 16 of start padding and 4 at top and bottom. The
            // click lambda comes from the remembered slot above.
            UiModifier rowModifier = LayoutModifiers.paddingEdges(LayoutModifiers.clickable(fillWidth, false, null, role, (Action0) clickValue, 11), 16.0F, 4.0F, 0.0F, 4.0F, 4);
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(ComposeUtils2.rowArrangement, alignment, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            UiNodeSupport.INSTANCE.getClass();
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            FactoryLambdas constructor = NodeFactories.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = LayoutDefaults.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeSetter setLocalMap = LayoutDefaults.setLocalMap;
            NodeUpdater.set(setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = LayoutDefaults.setKeyHash;
            NodeUpdater.set(setKeyHash, composer, keyHashValue);
            NodeUpdater.commitKeyHash(composer);
            NodeSetter setModifier = LayoutDefaults.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            // The text column takes the remaining width through weight 1 and pads 6 vertically. It
            // reuses the row's node constructor and setters.
            UiModifier columnModifier = LayoutModifiers.paddingSymmetric(new WeightModifier(1.0F, true), 0.0F, 6.0F, 1);
            ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(defaultNoOpHolder, LayoutDefaults.columnAlignment, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocalMap = composer.currentLocalMap();
            UiModifier columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocalMap);
            InlineHelpers.setKeyHash(columnKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            String name = member.name;
            LocalKey themeKey = ThemeLocals.LOCAL_THEME;
            TextStyleSpec titleStyle = ((ThemeValues) composer.consume(themeKey)).typography.titleStyle;
            String[] parts = new String[2];
            TextComposables.text(name, null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131070);
            // Element 0 is filled after the name text call; the array only serves as storage until
            // then.
            parts[0] = ResourceText.string(NodeUpdater.kindLabelRes(member.kind), composer);
            parts[1] = birthdayText;
            // The kind label is always present, and the birthday text is joined only when it is
            // non-null.
            String subtitle = CollectionText.joinToString(ArrayHelpers.listOfNotNull(parts), " \u00b7 ", null, null, null, 62);
            TextStyleSpec bodyStyle = ((ThemeValues) composer.consume(themeKey)).typography.bodyStyle;
            TextComposables.text(subtitle, null, ((ThemeValues) composer.consume(themeKey)).colors.mutedColor, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
            // Ends the text column. The icon button below is the row's second child, and the later
            // endGroup(true) closes the row.
            composer.endGroup(true);
            // Same keys as the row click but a separate slot and tag 1, so the two lambdas are
            // distinct objects.
            int menuChanged = (handlerBits == 32 ? 1 : 0) | (memberBits == 4 || composer.changedInstance(member) ? 1 : 0);
            Object menuValue = composer.rememberedValue();
            if (menuChanged != 0 || menuValue == empty) {
                menuValue = new MemberClickLambdas(handler, member, (byte) 1);
                composer.updateRememberedValue(menuValue);
            }
            // The icon content is remembered under its own key and receives member; 1572864 and 62
            // are fixed flags for iconButton.
            WidgetHelpers.iconButton((Action0) menuValue, null, false, null, null, ComposableLambdas.remember(1529455633, new MemberMenuLambdas(member, (byte) 20), composer), composer, 1572864, 62);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new MultiRestartLambdas((byte) 20, changed, member, handler);
        }
    }

    /**
     * Clickable row at least 48 high, holding an unchecked checkbox that calls onDone and a column
     * with the name, an optional note and the due label. The getClass calls on the non-null
     * parameters throw NullPointerException up front when any of them is null.
     */
    public static final void FollowUpRow(FollowUp followUp, LocalDate today, String note, Action0 onDone, Action0 onClick, UiComposer composer, int changed) {
        followUp.getClass();
        today.getClass();
        onDone.getClass();
        onClick.getClass();
        composer.startRestartGroup(-770554470);
        int partialDirty = (composer.changed(followUp) ? 4 : 2) | changed | (composer.changedInstance(today) ? 32 : 16);
        // note's slot is compared only when the caller left its bits clear. onDone and onClick use
        // the slot values 2048 or 1024 and 16384 or 8192.
        int dirty = ((changed & 0x180) == 0 ? partialDirty | (composer.changed(note) ? 256 : 128) : partialDirty) | (composer.changedInstance(onDone) ? 2048 : 1024)
                | (composer.changedInstance(onClick) ? 16384 : 8192);
        // Five-slot skip test: 0x2493 keeps bit 0 and the low bit of each slot, and 9362 is the
        // same value without bit 0.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            String doneLabel = ResourceText.format(app.friends.R.string.follow_up_mark_done, new Object[]{followUp.name}, composer);
            UiModifier rowModifier = LayoutModifiers.paddingEdges(LayoutModifiers.clickable(SizeModifiers.heightIn(SizeModifiers.fillWidth, 48.0F, 0.0F, 2), false, null, new RoleValue(0), onClick, 11), 4.0F, 0.0F, 16.0F,
                    0.0F, 10);
            VerticalAlignment alignment = LayoutDefaults.rowAlignment;
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(rowArrangement, alignment, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            UiNodeSupport.INSTANCE.getClass();
            composer.startReusableNode();
            boolean inserting = composer.inserting;
            FactoryLambdas constructor = NodeFactories.CONSTRUCTOR;
            if (inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = LayoutDefaults.setMeasurePolicy;
            NodeUpdater.set(setMeasurePolicy, composer, rowPolicy);
            NodeSetter setLocalMap = LayoutDefaults.setLocalMap;
            NodeUpdater.set(setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = LayoutDefaults.setKeyHash;
            NodeUpdater.set(setKeyHash, composer, keyHashValue);
            NodeUpdater.commitKeyHash(composer);
            NodeSetter setModifier = LayoutDefaults.setModifier;
            NodeUpdater.set(setModifier, composer, materialized);
            // (dirty & 0x1c00) == 2048 is onDone's changed marker on its own, the only case that
            // rebuilds the checkbox lambda.
            int doneChanged = (dirty & 0x1c00) == 2048 ? 1 : 0;
            Object checkedValue = composer.rememberedValue();
            MarkerObject empty = ComposeSentinels.EMPTY;
            if (doneChanged != 0 || checkedValue == empty) {
                checkedValue = new CheckedChangeLambdas(onDone, (byte) 2);
                composer.updateRememberedValue(checkedValue);
            }
            Action1 onCheckedChange = (Action1) checkedValue;
            boolean labelChanged = composer.changed(doneLabel);
            Object semanticsValue = composer.rememberedValue();
            if (labelChanged || semanticsValue == empty) {
                semanticsValue = new LabelSemanticsLambdas(doneLabel, (byte) 17);
                composer.updateRememberedValue(semanticsValue);
            }
            Action1 semanticsBlock = (Action1) semanticsValue;
            // The checkbox is always drawn unchecked. Ticking it invokes onDone through the
            // remembered lambda, and doneLabel supplies its semantics label.
            ThemeWidgets.checkbox(false, onCheckedChange, SemanticsModifiers.semantics(BaseModifier.INSTANCE, false, semanticsBlock), false, null, composer, 6, 56);
            UiModifier columnModifier = LayoutModifiers.paddingSymmetric(new WeightModifier(1.0F, true), 0.0F, 8.0F, 1);
            ColumnMeasurePolicy columnPolicy = ColumnPolicies.columnMeasurePolicy(defaultNoOpHolder, LayoutDefaults.columnAlignment, composer, 0);
            int columnKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap columnLocalMap = composer.currentLocalMap();
            UiModifier columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(setMeasurePolicy, composer, columnPolicy);
            NodeUpdater.set(setLocalMap, composer, columnLocalMap);
            InlineHelpers.setKeyHash(columnKeyHash, composer, setKeyHash, composer);
            NodeUpdater.set(setModifier, composer, columnMaterialized);
            String name = followUp.name;
            LocalKey themeKey = ThemeLocals.LOCAL_THEME;
            TextComposables.text(name, null, 0L, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, ((ThemeValues) composer.consume(themeKey)).typography.titleStyle, composer, 0, 0, 131070);
            // A null note composes an empty group whose key differs from the key of the text
            // branch.
            if (note == null) {
                composer.startReplaceGroup(-1750349195);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(-1750349194);
                TextStyleSpec labelStyle = ((ThemeValues) composer.consume(themeKey)).typography.labelStyle;
                TextComposables.text(note, null, ((ThemeValues) composer.consume(themeKey)).colors.mutedColor, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131066);
                composer.endGroup(false);
            }
            // dirty & 0x7e forwards the slots of followUp and today unchanged, because they hold
            // the same first two positions in FollowUpDueLabel.
            FollowUpDueLabel(followUp, today, composer, dirty & 0x7e);
            // Two closes: first the text column, then the row.
            composer.endGroup(true);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FollowUpRowRestart(followUp, today, note, onDone, onClick, changed);
        }
    }

    /**
     * A row with an alarm icon and text that joins a due phrase and a snoozed phrase with a middle
     * dot. The row is tinted with the alert color when the follow-up is due today or overdue, and
     * muted otherwise. When both phrases are missing, nothing is emitted.
     */
    public static final void FollowUpDueLabel(FollowUp followUp, LocalDate today, UiComposer composer, int changed) {
        composer.startRestartGroup(836714337);
        int dirty = (composer.changed(followUp) ? 4 : 2) | changed | (composer.changedInstance(today) ? 32 : 16);
        RestartScope scope;
        DueLabelRestart restart;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            LocalDate dueDate = followUp.getDueDate();
            LocalTime defaultTime = FollowUpTimes.DEFAULT_TIME;
            today.getClass();
            String snoozedText = null;
            Long daysUntilDue;
            if (dueDate != null) {
                // DAYS.between(today, dueDate) is positive for future dates: a due date two days
                // ahead gives 2, and one two days in the past gives -2.
                daysUntilDue = ChronoUnit.DAYS.between(today, dueDate);
            } else {
                daysUntilDue = null;
            }
            LocalDate shownDueDate = followUp.getDueDate();
            String dueText;
            if (shownDueDate != null && daysUntilDue != null) {
                // Negative counts give the overdue text with the formatted date, 0 the today text,
                // 1 the tomorrow text, and larger counts the due-on text with the date.
                if (daysUntilDue < 0L) {
                    composer.startReplaceGroup(923601753);
                    dueText = ResourceText.format(app.friends.R.string.follow_up_overdue, new Object[]{DateTexts.formatDate(shownDueDate, composer)}, composer);
                    composer.endGroup(false);
                } else if (daysUntilDue.longValue() == 0L) {
                    dueText = InlineHelpers.groupedStringResource(composer, 923604397, app.friends.R.string.follow_up_due_today, composer, false);
                } else if (daysUntilDue.longValue() == 1L) {
                    dueText = InlineHelpers.groupedStringResource(composer, 923606672, app.friends.R.string.follow_up_due_tomorrow, composer, false);
                } else {
                    composer.startReplaceGroup(923608856);
                    dueText = ResourceText.format(app.friends.R.string.follow_up_due_on, new Object[]{DateTexts.formatDate(shownDueDate, composer)}, composer);
                    composer.endGroup(false);
                }
            } else {
                composer.startReplaceGroup(-1433147108);
                composer.endGroup(false);
                dueText = null;
            }
            // snoozedUntil is an epoch-day number, turned back into a LocalDate so it can be
            // formatted.
            Number snoozedUntil = followUp.snoozedUntil;
            LocalDate snoozedDate;
            if (snoozedUntil != null) {
                snoozedDate = LocalDate.ofEpochDay(snoozedUntil.longValue());
            } else {
                snoozedDate = null;
            }
            if (snoozedDate == null) {
                composer.startReplaceGroup(-1432795103);
            } else {
                composer.startReplaceGroup(-1432795102);
                snoozedText = ResourceText.format(app.friends.R.string.follow_up_snoozed, new Object[]{DateTexts.formatDate(snoozedDate, composer)}, composer);
            }
            composer.endGroup(false);
            ArrayList parts = ArrayHelpers.listOfNotNull(new String[]{dueText, snoozedText});
            // With nothing to show, the restart group is closed before returning, which keeps
            // group starts and ends balanced. This path sets a restart block with tag 0 instead of
            // 1.
            if (parts.isEmpty()) {
                scope = composer.endRestartGroup();
                if (scope != null) {
                    restart = new DueLabelRestart(followUp, today, changed, (byte) 0);
                    scope.block = restart;
                    return;
                }
                return;
            }
            long color;
            // A snoozed follow-up without a due date has a null daysUntilDue and therefore stays
            // muted.
            if (daysUntilDue != null && daysUntilDue <= 0L) {
                composer.startReplaceGroup(923618377);
                color = ThemeWidgets.colors(composer).alertColor;
            } else {
                composer.startReplaceGroup(923619665);
                color = ThemeWidgets.colors(composer).mutedColor;
            }
            composer.endGroup(false);
            VerticalAlignment alignment = LayoutDefaults.rowAlignment;
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(rowArrangement, alignment, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            BaseModifier base = BaseModifier.INSTANCE;
            UiModifier materialized = ModifierMaterializer.materialize(composer, base);
            UiNodeSupport.INSTANCE.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(NodeFactories.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutDefaults.setMeasurePolicy, composer, rowPolicy);
            NodeUpdater.set(LayoutDefaults.setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(LayoutDefaults.setKeyHash, composer, keyHashValue);
            NodeUpdater.commitKeyHash(composer);
            NodeUpdater.set(LayoutDefaults.setModifier, composer, materialized);
            // The icon is 14 square, followed by 4 of spacing before the text, and both use the
            // same color.
            IconComposables.icon(ResourceHelpers.painterResource(app.friends.R.drawable.ic_alarm, composer), null, SizeModifiers.square(base, 14.0F), color, composer, 440, 0);
            LayoutHelpers.spacer(composer, SizeModifiers.width(4.0F));
            TextComposables.text(CollectionText.joinToString(parts, " \u00b7 ", null, null, null, 62), null, color, null, 0L, 0L, null, null, 0L, 0, false, 0, 0,
                    ThemeWidgets.typography(composer).labelStyle, composer, 0, 0, 131066);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        scope = composer.endRestartGroup();
        if (scope == null) {
            return;
        }
        restart = new DueLabelRestart(followUp, today, changed, (byte) 1);
        scope.block = restart;
    }

    /**
     * Top-level screen. It restores a navigation host across recreation, runs a launch effect for
     * each navigation request, and tracks the current back stack entry to find the matching
     * AppDestination. It lays out a scaffold and an optional celebration overlay in a full-size
     * box.
     */
    public static final void FriendsAppScreen(NavigationRequest request, Action0 onHandled, UiComposer composer, int changed) {
        onHandled.getClass();
        composer.startRestartGroup(-1987334329);
        int dirty = changed | (composer.changed(request) ? 4 : 2) | (composer.changedInstance(onHandled) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            NavigatorType[] navigators = new NavigatorType[0];
            Context context = (Context) composer.consume(AndroidLocals.LOCAL_CONTEXT);
            // There are no inputs, so input changes never invalidate the saved host. The saver
            // pairs a save lambda with a restore lambda that closes over context.
            Object[] inputs = Arrays.copyOf(navigators, 0);
            NodeSetter saveBlock = new NodeSetter((byte) 27);
            ContextLambdas restoreBlock = new ContextLambdas(context, (byte) 16);
            MultiTypeHolder saver = new MultiTypeHolder(saveBlock, restoreBlock, (byte) 10);
            boolean contextChanged = composer.changedInstance(context);
            Object factoryValue = composer.rememberedValue();
            MarkerObject empty = ComposeSentinels.EMPTY;
            if (contextChanged || factoryValue == empty) {
                factoryValue = new NavControllerFactory(context, (byte) 3);
                composer.updateRememberedValue(factoryValue);
            }
            NavHostState navHost = (NavHostState) SaveableHelpers.rememberSaveableWithSaver(inputs, saver, (Action0) factoryValue, composer, 0);
            // A new request, a new nav host or a changed onHandled rebuilds the launch lambda, and
            // launchEffect is keyed on request.
            boolean launchChanged = (dirty & 0xe) == 4 | composer.changedInstance(navHost) | (dirty & 0x70) == 32;
            Object launchValue = composer.rememberedValue();
            Object matchedDestination = null;
            if (launchChanged || launchValue == empty) {
                launchValue = new LaunchLambdas(request, navHost, onHandled, null, (byte) 5);
                composer.updateRememberedValue(launchValue);
            }
            Effects.launchEffect((Action2) launchValue, composer, request);
            SharedFlowBuffer entryFlow = navHost.backStack.entryFlow;
            ReadOnlyFlow readOnlyFlow = new ReadOnlyFlow(entryFlow);
            MarkerObject policy = MarkerObject.DEFAULT_POLICY;
            Object entryStateValue = composer.rememberedValue();
            if (entryStateValue == empty) {
                // Starts at null and is filled by collecting the back stack flow, so the first
                // pass sees no entry.
                entryStateValue = new SnapshotState(null, policy);
                composer.updateRememberedValue(entryStateValue);
            }
            MutableValue entryState = (MutableValue) entryStateValue;
            ResourceHelpers.collectInto(readOnlyFlow, entryState, composer);
            BackStackEntry entry = (BackStackEntry) entryState.getValue();
            DestinationNode destination;
            String route;
            // Any missing link falls back to the route friends: no entry, no destination, or no
            // route value.
            if (entry == null || (destination = entry.destination) == null || (route = (String) destination.routeInfo.value) == null) {
                route = "friends";
            }
            EntryList entries = AppDestination.ENTRIES;
            entries.getClass();
            EntriesIterator iterator = new EntriesIterator(entries, (byte) 0);
            // Finds the first destination whose route string equals the current route. An unknown
            // route leaves matchedDestination null.
            while (iterator.hasNext()) {
                Object next;
                Object candidate = next = iterator.next();
                if (((AppDestination) next).route.equals(route)) {
                    matchedDestination = candidate;
                    break;
                }
            }
            AppDestination currentDestination = (AppDestination) matchedDestination;
            Context localContext = (Context) composer.consume(AndroidLocals.LOCAL_CONTEXT);
            boolean localContextChanged = composer.changed(localContext);
            Object containerValue = composer.rememberedValue();
            // The app container is taken from the application context cast to FriendsApp. It is
            // fetched again only when the local context object changes.
            if (localContextChanged || containerValue == empty) {
                Context applicationContext = localContext.getApplicationContext();
                applicationContext.getClass();
                containerValue = ((FriendsApp) applicationContext).getContainer();
                composer.updateRememberedValue(containerValue);
            }
            AppContainer container = (AppContainer) containerValue;
            // Collected state of the manager's current celebration; each new value is read when
            // the overlay is decided below.
            ObservedState celebrationState = ThemeWidgets.collectState(container.celebrations.current, composer);
            FillModifier fillSize = SizeModifiers.fillSize;
            BoxMeasurePolicy boxPolicy = BoxPolicies.boxMeasurePolicy(LayoutDefaults.rootAlignment, false);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, fillSize);
            UiNodeSupport.INSTANCE.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(NodeFactories.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutDefaults.setMeasurePolicy, composer, boxPolicy);
            NodeUpdater.set(LayoutDefaults.setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(LayoutDefaults.setKeyHash, composer, keyHashValue);
            NodeUpdater.commitKeyHash(composer);
            NodeUpdater.set(LayoutDefaults.setModifier, composer, materialized);
            EmptyInsets insets = new EmptyInsets();
            // The first slot lambda receives the matched destination, which may be null, and the
            // nav host; the content lambda receives only the nav host.
            LayoutHelpers.scaffold(null, null, ComposableLambdas.remember(394711964, new MultiRestartLambdas(currentDestination, navHost, (byte) 22), composer), null, null, 0, 0L, 0L, insets,
                    ComposableLambdas.remember(-1573137006, new NavHostContentLambdas(navHost, (byte) 8), composer), composer, 805306752, 251);
            // The overlay is emitted after the scaffold inside the same box and exists only while
            // the collected celebration is non-null.
            Celebration celebration = (Celebration) celebrationState.getValue();
            if (celebration == null) {
                composer.startReplaceGroup(488634134);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(488634135);
                CelebrationManager celebrations = container.celebrations;
                boolean celebrationsChanged = composer.changedInstance(celebrations);
                Object dismissValue = composer.rememberedValue();
                if (celebrationsChanged || dismissValue == empty) {
                    // Method reference to dismissCelebration on the manager, rebuilt only when a
                    // different manager instance appears.
                    dismissValue = new MethodReferenceLambda(0, celebrations, CelebrationManager.class, "dismissCelebration", "dismissCelebration()V", 0, (byte) 13);
                    composer.updateRememberedValue(dismissValue);
                }
                Action0 onDismiss = (Action0) (CallableReference) dismissValue;
                BoxAlignment center = LayoutDefaults.boxAlignment;
                // Centered in the box, inset by the safe-inset padding, then padded by 16 on every
                // side.
                CelebrationViews.overlay(celebration, onDismiss, LayoutModifiers.paddingAll(SharedSingletons.windowInsetsPadding(GraphicsModifiers.align(BaseModifier.INSTANCE, center), SharedSingletons.safeInsets), 16.0F), composer, 0);
                composer.endGroup(false);
            }
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new MultiRestartLambdas((byte) 24, changed, request, onHandled);
        }
    }

    /**
     * A full-width horizontal line drawn on a canvas, sized by thickness and filled with color.
     * Bit 0 of defaults means modifier was omitted, and thickness takes the fixed slot flag 0x30.
     */
    public static final void ThinDivider(UiModifier modifier, float thickness, long color, UiComposer composer, int changed, int defaults) {
        composer.startRestartGroup(75144485);
        int modifierDefault = defaults & 1;
        int dirty = (modifierDefault != 0 ? changed | 6 : (composer.changed(modifier) ? 4 : 2) | changed) | 0x30;
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedLong(color) ? 256 : 128;
        }
        int one = 1;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                if (modifierDefault != 0) {
                    modifier = BaseModifier.INSTANCE;
                }
                thickness = 1.0F;
            }
            composer.endDefaults();
            // fillWidth is appended after the caller's modifier, and height then sets the line's
            // thickness.
            UiModifier sizedModifier = SizeModifiers.height(modifier.then(SizeModifiers.fillWidth), thickness);
            int drawChanged = ((dirty & 0x380 ^ 0x180) <= 256 || !composer.changedLong(color)) && (dirty & 0x180) != 256 ? 0 : one;
            Object drawValue = composer.rememberedValue();
            if (drawChanged != 0 || drawValue == ComposeSentinels.EMPTY) {
                drawValue = new DividerDrawLambda(thickness, color);
                composer.updateRememberedValue(drawValue);
            }
            ThemeWidgets.canvas(sizedModifier, (Action1) drawValue, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        UiModifier finalModifier = modifier;
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Captures the modifier after defaulting, together with the thickness and color used
            // on this pass.
            scope.block = new DividerRestart(finalModifier, thickness, color, changed, defaults);
        }
    }

    /**
     * Builds a SharedFlowBuffer from default flags: bit 0 of defaultsMask sets replay to 0 instead
     * of 1, and bit 1 drops the extra capacity of 16. Mask 0 gives replay 1 and capacity 17; mask
     * 3 gives 0 and 0.
     */
    public static SharedFlowBuffer sharedFlowOf(int defaultsMask, OverflowStrategy overflow) {
        int extraCapacity = 0;
        int replay;
        if ((defaultsMask & 1) != 0) {
            replay = 0;
        } else {
            replay = 1;
        }
        if ((defaultsMask & 2) == 0) {
            extraCapacity = 16;
        }
        // With no replay and no extra room, only SUSPEND is accepted. Any other strategy goes to
        // failWith, and null is returned.
        if (replay <= 0 && extraCapacity <= 0 && overflow != OverflowStrategy.SUSPEND) {
            PassThroughTransformation.failWith(overflow, "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy ");
            return null;
        }
        int capacity = extraCapacity + replay;
        // A negative sum would mean int overflow, so it is capped at Integer.MAX_VALUE; with the
        // values set above it is at most 17.
        int bufferCapacity = capacity < 0 ? Integer.MAX_VALUE : capacity;
        return new SharedFlowBuffer(replay, bufferCapacity, overflow);
    }

    /**
     * Header with a follow-up title and an add button, plus a date picker dialog shown while the
     * saveable flag is true. Confirming goes through DateAddLambdas, which holds onAdd and the
     * flag; dismissing uses the toggle lambda tagged 15.
     */
    public static final void FollowUpSection(LocalDate today, Action2 onAdd, UiComposer composer, int changed) {
        composer.startRestartGroup(269886620);
        int dirty = changed | (composer.changedInstance(today) ? 4 : 2) | (composer.changedInstance(onAdd) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            Object[] inputs = new Object[0];
            Object initValue = composer.rememberedValue();
            MarkerObject empty = ComposeSentinels.EMPTY;
            if (initValue == empty) {
                initValue = new FollowUpStateLambdas((byte) 17);
                composer.updateRememberedValue(initValue);
            }
            MutableValue pickerVisible = (MutableValue) SaveableHelpers.rememberSaveable(inputs, (Action0) initValue, composer, 48);
            VerticalAlignment alignment = LayoutDefaults.headerRowAlignment;
            RowMeasurePolicy rowPolicy = RowPolicies.rowMeasurePolicy(rowArrangement, alignment, composer, 48);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            BaseModifier base = BaseModifier.INSTANCE;
            UiModifier materialized = ModifierMaterializer.materialize(composer, base);
            UiNodeSupport.INSTANCE.getClass();
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(NodeFactories.CONSTRUCTOR);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(LayoutDefaults.setMeasurePolicy, composer, rowPolicy);
            NodeUpdater.set(LayoutDefaults.setLocalMap, composer, localMap);
            Integer keyHashValue = keyHash;
            NodeUpdater.set(LayoutDefaults.setKeyHash, composer, keyHashValue);
            NodeUpdater.commitKeyHash(composer);
            NodeUpdater.set(LayoutDefaults.setModifier, composer, materialized);
            String title = ResourceText.string(app.friends.R.string.follow_up_title, composer);
            HeaderTexts.sectionTitle(0, 0, composer, new WeightModifier(1.0F, true), title);
            boolean pickerChanged = composer.changed(pickerVisible);
            Object openValue = composer.rememberedValue();
            if (pickerChanged || openValue == empty) {
                openValue = new ToggleLambdas(pickerVisible, (byte) 14);
                composer.updateRememberedValue(openValue);
            }
            ButtonHelpers.button((Action0) openValue, LayoutModifiers.paddingEdges(base, 0.0F, 0.0F, 8.0F, 0.0F, 11), false, null, null, null, FollowUpSingletons.addAction, composer, 805306416, 508);
            composer.endGroup(true);
            if ((Boolean) pickerVisible.getValue()) {
                composer.startReplaceGroup(14127274);
                String dialogTitle = ResourceText.string(app.friends.R.string.follow_up_add, composer);
                // (dirty & 0x70) == 32 reports a changed onAdd, which forces a new confirm lambda.
                boolean confirmChanged = (dirty & 0x70) == 32 | composer.changed(pickerVisible);
                Object confirmValue = composer.rememberedValue();
                if (confirmChanged || confirmValue == empty) {
                    confirmValue = new DateAddLambdas(onAdd, pickerVisible, (byte) 2);
                    composer.updateRememberedValue(confirmValue);
                }
                Action2 onConfirm = (Action2) confirmValue;
                boolean dismissChanged = composer.changed(pickerVisible);
                Object dismissValue = composer.rememberedValue();
                if (dismissChanged || dismissValue == empty) {
                    dismissValue = new ToggleLambdas(pickerVisible, (byte) 15);
                    composer.updateRememberedValue(dismissValue);
                }
                // dirty << 9 & 0x1c00 moves today's slot from bits 1 to 3 into bits 10 to 12, the
                // fourth parameter's slot, where today is passed.
                ComposableLambdas.datePickerDialog(dialogTitle, "", null, today, onConfirm, (Action0) dismissValue, null, composer, dirty << 9 & 0x1c00 | 0x1b0, 64);
                composer.endGroup(false);
            } else {
                composer.startReplaceGroup(14461702);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FollowUpSectionRestart(today, onAdd, changed, (byte) 1);
        }
    }

    /**
     * Alert dialog with title as its heading, a body built from onSelect and a dismiss button that
     * calls onDismiss. onDismiss is also passed as the dialog's first argument, and the confirm
     * slot is a shared singleton.
     */
    public static final void ConfirmDialog(String title, Action1 onSelect, Action0 onDismiss, UiComposer composer, int changed) {
        composer.startRestartGroup(-1063631314);
        int dirty = changed | (composer.changed(title) ? 4 : 2) | (composer.changedInstance(onSelect) ? 32 : 16) | (composer.changedInstance(onDismiss) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            // dirty >> 6 & 0xe moves onDismiss's slot down into the first slot, matching onDismiss
            // as alertDialog's first argument.
            DialogHelpers.alertDialog(onDismiss, SharedSingletons.dialogConfirmSlot, null, ComposableLambdas.remember(489209464, new DismissButtonLambdas(onDismiss, (byte) 10), composer),
                    ComposableLambdas.remember(977256570, new TitleLambdas(title, (byte) 14), composer), ComposableLambdas.remember(-926203525, new KindListLambdas(onSelect, (byte) 0), composer), null, 0L,
                    0L, 0L, 0L, null, composer, dirty >> 6 & 0xe | 0x1b0c30, 16276);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DialogRestart(title, onSelect, onDismiss, changed, (byte) 1);
        }
    }

    /**
     * Compares destination by its ordinal through changedInt. The menu surface content is
     * remembered under its own key and receives both destination and onSelect.
     */
    public static final void DestinationBar(AppDestination destination, Action1 onSelect, UiComposer composer, int changed) {
        composer.startRestartGroup(1317778144);
        int dirty = (composer.changedInt(destination.ordinal()) ? 4 : 2) | changed | (composer.changedInstance(onSelect) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            ResourceHelpers.menuSurface(null, 0L, 0L, null, ComposableLambdas.remember(-1445087975, new DestinationMenuLambdas(destination, onSelect, (byte) 10), composer), composer, 196608);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new MultiRestartLambdas((byte) 23, changed, destination, onSelect);
        }
    }

    /**
     * An alpha of exactly 1 returns the same modifier and adds no graphics layer. Any other value,
     * including values outside 0 to 1, becomes a graphicsLayer with that alpha.
     */
    public static final UiModifier withAlpha(UiModifier modifier, float alpha) {
        if (alpha == 1.0F) {
            return modifier;
        }
        return GraphicsModifiers.graphicsLayer(modifier, 0.0F, 0.0F, alpha, 0.0F, 0.0F, null, true, 1044475);
    }

    // returns the index of value, or the inverted insertion point when absent
    public static final int binarySearch(int[] array, int size, int value) {
        // Searches only the first size elements, which must be in ascending order. For {2, 5, 9}
        // and value 6, low ends at 2 and the result is ~2 = -3; callers recover the insertion
        // point as ~result. With duplicates, any matching index may be returned.
        array.getClass();
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // + binds tighter than >>>, so this is (low + high) >>> 1. The unsigned shift keeps
            // the midpoint correct even when the sum exceeds Integer.MAX_VALUE.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * Same search over a long array, with the same return convention as the int version.
     */
    public static final int binarySearch(long[] array, int size, long value) {
        array.getClass();
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * Identity transformation: the text is returned unchanged, with both lengths in the
     * IntPairValue. The offset checks cover at most the first 100 offsets in each direction plus
     * the end offset. A 250-character text therefore checks 0 to 99 and 250 each way, and under
     * identity all of them pass.
     */
    public static final TransformedResult filterIdentity(PassThroughTransformation transformation, AnnotatedText text) {
        transformation.getClass();
        int originalLength = text.text.length();
        int transformedLength = text.text.length();
        int originalChecks = Math.min(originalLength, 100);
        int offset = 0;
        for (int originalOffset = 0; originalOffset < originalChecks; originalOffset++) {
            checkOriginalToTransformed(originalOffset, transformedLength, originalOffset);
        }
        checkOriginalToTransformed(originalLength, transformedLength, originalLength);
        int transformedChecks = Math.min(transformedLength, 100);
        for (; offset < transformedChecks; offset++) {
            checkTransformedToOriginal(offset, originalLength, offset);
        }
        checkTransformedToOriginal(transformedLength, originalLength, transformedLength);
        return new TransformedResult(text, new IntPairValue(text.text.length(), text.text.length()));
    }

    /**
     * Returns flow itself, with no wrapper, when capacity is 0 or -3 and overflow is SUSPEND. Any
     * other capacity or strategy wraps it in a FusedFlow with context.
     */
    public static final FlowSource fuse(SharedFlowSource flow, ContextElement context, int capacity, OverflowStrategy overflow) {
        if (capacity != 0 && capacity != -3 || overflow != OverflowStrategy.SUSPEND) {
            return new FusedFlow(flow, context, capacity, overflow);
        }
        return flow;
    }

    /**
     * Uses identityHashCode, so an overridden hashCode does not affect the text; for example, a
     * hash of 255 prints as ff.
     */
    public static final String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    public static UiModifier thenDataElement(UiModifier modifier, DataValue data) {
        return modifier.then(new DataElement(data));
    }

    /**
     * Converts CIE L* lightness to a gray ARGB color through CIE XYZ under the D65 white point.
     * Values below 1 return -16777216 and values above 99 return -1, the packed ARGB ints for
     * opaque black and opaque white.
     */
    public static int argbFromLstar(float lstar) {
        if (lstar < 1.0F) {
            return -16777216;
        }
        if (lstar > 99.0F) {
            return -1;
        }
        float fy = (lstar + 16.0F) / 116.0F;
        float yComponent = lstar > 8.0F ? fy * fy * fy : lstar / 903.2963F;
        float xzComponent = fy * fy * fy;
        // X and Z use the cube only above the 0.008856 threshold and fall back to the same linear
        // form below it. All three therefore differ only by the white point scale: L* 50 gives
        // about 17.51, 18.42 and 20.06.
        if (!(xzComponent > 0.008856452F)) {
            xzComponent = (fy * 116.0F - 16.0F) / 903.2963F;
        }
        float[] whitePoint = ComposeUtils2.whitePointD65;
        return ColorConversions.argbFromXyz(xzComponent * whitePoint[0], yComponent * whitePoint[1], xzComponent * whitePoint[2]);
    }

    /**
     * Undoes the sRGB transfer curve for one 0 to 255 channel and scales the result to 0 to 100.
     * Values up to 0.04045 are divided by 12.92, and higher ones use the 2.4 power. 255 gives 100
     * and 10 gives about 0.304.
     */
    public static float linearized(int rgbComponent) {
        float normalized = rgbComponent / 255.0F;
        return (normalized <= 0.04045F ? normalized / 12.92F : (float) Math.pow((normalized + 0.055F) / 1.055F, 2.4000000953674316)) * 100.0F;
    }

    /**
     * Plain field write without the lock that the cas methods below take.
     */
    public void putNext(WaiterNode waiter, WaiterNode next) {
        waiter.next = next;
    }

    public void putThread(WaiterNode waiter, Thread thread) {
        waiter.thread = thread;
    }

    // compare-and-set under the future's lock
    public boolean casListeners(FutureState future, ListenerEntry expect) {
        // On a match, always stores TOMBSTONE as the listener list. Comparison is by reference,
        // and the lock on future makes the check and the write atomic with respect to the other
        // cas methods.
        ListenerEntry tombstone = ListenerEntry.TOMBSTONE;
        synchronized (future) {
            if (future.listeners != expect) {
                return false;
            }
            future.listeners = tombstone;
        }
        return true;
    }

    /**
     * Uses reference comparison with ==, so an equal but distinct object fails. The shared lock on
     * future serializes this method with casListeners and casWaiters.
     */
    public boolean casValue(FutureState future, Object expect, Object update) {
        synchronized (future) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
        }
        return true;
    }

    /**
     * Same locked check-then-write for the head of the waiter list; returns false and leaves it
     * untouched when the current head is not expect.
     */
    public boolean casWaiters(FutureState future, WaiterNode expect, WaiterNode update) {
        synchronized (future) {
            if (future.waiters != expect) {
                return false;
            }
            future.waiters = update;
        }
        return true;
    }
}
