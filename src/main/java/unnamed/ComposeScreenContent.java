/*
 * Implements one three-argument function whose behavior is picked per instance by the byte stored
 * at construction, so a single class serves many composable bodies, a layout measure step and a
 * text-span styler. Each instance carries two captured objects, content and state, which invoke
 * casts to the types its branch expects; a mismatch surfaces as a ClassCastException only when
 * invoke runs. Most branches read the second argument as the Composer and the third as an Integer
 * of change flags, run their body only when the composer says to execute, and otherwise skip to
 * the group end. Branches that build callbacks cache them in the composer's remembered slots, so
 * the same object is reused until its inputs change.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.friends.R;

import java.time.LocalDate;
import java.util.List;

/**
 * Composable lambdas whose body is picked by {@link #$switch}.
 */
public final class ComposeScreenContent implements Function3 {
    /**
     * Selects the branch in invoke; values 0 through 20 have their own case, and every other
     * value, negatives included, falls to the default entry-row body.
     */
    public final byte $switch;
    /**
     * Second captured object; its type depends on $switch, for example a Function1 in variant 0, a
     * FormState in variant 7 and a Resources in variant 18.
     */
    public final Object content;
    /**
     * First captured object, usually the UI state or item the branch renders; in variant 8 it may
     * be null, which that branch handles by emitting an empty group.
     */
    public final Object state;

    /**
     * Stores callback as content. The parameter order differs from the other constructor, which
     * takes state first and the variant last, so callers must pick the matching overload.
     */
    public ComposeScreenContent(byte variant, Function1 callback, Object state) {
        $switch = variant;
        content = callback;
        this.state = state;
    }

    /**
     * The meaning of first, second and third changes per case, and the return value is Unit except
     * in variants 3, 16 and 20, which return a layout result or a Modifier.
     */
    @Override
    public final Object invoke(Object first, Object second, Object third) {
        byte variant = this.$switch;
        // Sentinel that rememberedValue returns when a slot holds nothing yet; every remember
        // block compares against it by identity to decide whether to create the value.
        EmptyValue empty = Empty.UNINITIALIZED;
        Unit unit = Unit.INSTANCE;
        // Always 0, so every expression of the form cond ? true : zero != 0 reduces to cond;
        // variant 17 also uses it as the font style when none is set.
        int zero = 0;
        Object content = this.content;
        Object state = this.state;
        switch (variant) {
            case 0:
                {
                    GiftsUiState giftsState = (GiftsUiState) state;
                    Function1 callback = (Function1) content;
                    ContentPadding padding = (ContentPadding) first;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    // When neither of the padding's change bits (mask 6) is set, asks the composer
                    // and records 4 for changed or 2 for unchanged, so the skip test below sees a
                    // definite answer.
                    if ((changedFlags & 6) == 0) {
                        changedFlags |= composer.changed(padding) ? 4 : 2;
                    }
                    // Runs the body unless the masked flags equal exactly 18; for example flags 18
                    // give 18 and may skip, while flags 20 give 16 and always run. The low bit is
                    // passed separately as the force flag.
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x13) != 18)) {
                        // Every branch below fills the screen inset by the padding passed as the
                        // first argument.
                        Modifier modifier = LayoutHelpers.padding(LayoutModifiers.FILL, padding);
                        // The checks run in order, so loading wins over hidden and hidden wins
                        // over empty; each branch opens its own group key, so remembered slots
                        // from one branch are never read by another.
                        if (giftsState.loading) {
                            // Nothing is shown while loading.
                            composer.startGroup(-1275366613);
                            composer.endGroup(false);
                        } else if (giftsState.hidden) {
                            composer.startGroup(-1275365363);
                            ScreenComponents.emptyMessage(StringResources.string(R.string.gifts_hidden_title, composer),
                                    StringResources.string(R.string.gifts_hidden_body, composer), modifier,
                                    null, null, composer, 0, 24);
                            composer.endGroup(false);
                        } else if (giftsState.gifts.isEmpty() && giftsState.groups.isEmpty()) {
                            composer.startGroup(-1275358055);
                            ScreenComponents.emptyMessage(StringResources.string(R.string.gifts_screen_empty_title, composer),
                                    StringResources.string(R.string.gifts_screen_empty_body, composer), modifier, null,
                                    null, composer, 0, 24);
                            composer.endGroup(false);
                        } else {
                            composer.startGroup(-1275350404);
                            // Only the fourth padding value, 32, is non-zero.
                            PaddingSpec contentPadding = LayoutHelpers.paddingValues(0.0F, 0.0F, 0.0F, 32.0F, 7);
                            // Uses the non-short-circuit | so both change checks always run; the
                            // composer tracks these calls by position, so skipping one would shift
                            // the slots read afterwards.
                            boolean invalid = composer.changedInstance(giftsState) | composer.changed(callback);
                            Object remembered = composer.rememberedValue();
                            // Rebuilds the item-content lambda when the state or callback changed
                            // or nothing is stored yet; otherwise the cached lambda is handed to
                            // the list unchanged.
                            if (invalid || remembered == empty) {
                                remembered = new LazyContentLambda(giftsState, callback, (byte) 24);
                                composer.updateRememberedValue(remembered);
                            }
                            Widgets.lazyColumn(modifier, null, contentPadding, null, null, null, false, null, null,
                                    (Function1) remembered, composer, 384, 1018);
                            composer.endGroup(false);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    ContactIntervalState intervalState = (ContactIntervalState) state;
                    Function1 callback = (Function1) content;
                    ContentPadding padding = (ContentPadding) first;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if ((changedFlags & 6) == 0) {
                        changedFlags |= composer.changed(padding) ? 4 : 2;
                    }
                    // Same flag computation as variant 0; the trailing zero != 0 is always false,
                    // so this is the plain comparison.
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x13) != 18 ? true : zero != 0)) {
                        // When hidden, nothing is emitted and no group is opened, so the screen
                        // stays blank.
                        if (!intervalState.hidden) {
                            Object[] intervalArgs = new Object[1];
                            int intervalDays = intervalState.intervalDays;
                            intervalArgs[0] = intervalDays;
                            // The day count is both the plural selector and the single format
                            // argument; for example 14 picks the plural form for 14 and fills it
                            // with 14.
                            String intervalText = StringResources.plural(R.plurals.contact_interval_days, intervalDays,
                                    intervalArgs, composer);
                            Object[] defaultArgs = new Object[1];
                            int defaultIntervalDays = intervalState.defaultIntervalDays;
                            defaultArgs[0] = defaultIntervalDays;
                            // The default interval is formatted with the same plural resource, so
                            // both texts follow one wording.
                            String defaultText = StringResources.plural(R.plurals.contact_interval_days,
                                    defaultIntervalDays, defaultArgs, composer);
                            Modifier modifier = LayoutHelpers.padding(LayoutModifiers.FILL, padding);
                            PaddingSpec contentPadding = LayoutHelpers.paddingValues(0.0F, 0.0F, 0.0F, 32.0F, 7);
                            // The remembered list content is rebuilt whenever either formatted
                            // string changes, as well as when the state instance or callback
                            // changes.
                            boolean invalid = composer.changed(intervalText) | composer.changed(defaultText)
                                    | composer.changedInstance(intervalState) | composer.changed(callback);
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == empty) {
                                remembered = new IntervalContentLambda(intervalState, callback, intervalText,
                                        defaultText, (byte) 6);
                                composer.updateRememberedValue(remembered);
                            }
                            Widgets.lazyColumn(modifier, null, contentPadding, null, null, null, false, null, null,
                                    (Function1) remembered, composer, 384, 1018);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    ContentItem item = (ContentItem) state;
                    ContentCallbacks callbacks = (ContentCallbacks) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    // With no padding argument the mask is 0x11: the body may be skipped only when
                    // the masked flags are exactly 16 and the force bit is clear.
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16 ? true : zero != 0)) {
                        // Maps the item with the default mapper on every execution; nothing is
                        // remembered, so the mapping reruns on each recomposition that isn't
                        // skipped.
                        ContentRenderer.render(ContentMapper.DEFAULT.from(item), callbacks, composer, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    Function1 callback = (Function1) content;
                    // Acts as a measure block: first is the measure scope, second the measurable
                    // and third the constraints box whose value is passed straight to measure.
                    VisibilityScope scope = (VisibilityScopeImpl) state;
                    MeasureContext measureScope = (MeasureContext) first;
                    // The child is always measured, even when the reported size ends up 0 by 0.
                    PlaceableNode placeable = ((MeasurableNode) second).measure(((ConstraintsBox) third).value);
                    long size;
                    // While looking ahead and not visible, the node takes no space.
                    if (measureScope.isLookingAhead() && !(Boolean) callback.invoke(scope.targetState.getValue())) {
                        size = 0L;
                    } else {
                        // Packs width into the high 32 bits and height into the low 32; for width
                        // 100 and height 40 the unpacking below yields 100 and 40 again.
                        size = (long) placeable.width << 32 | placeable.height & 0xffffffffL;
                    }
                    int width = (int) (size >> 32);
                    int height = (int) (size & 0xffffffffL);
                    // The measured placeable is always placed, whatever size is reported.
                    PlaceLambda placement = new PlaceLambda(placeable, (byte) 1);
                    // Returns the scope's layout result with an empty alignment-line map, unlike
                    // the Composer branches that return Unit.
                    return measureScope.layout(width, height, EmptyCollections.EMPTY_MAP, placement);
                }
            case 4:
                {
                    SelectableItem item = (SelectableItem) state;
                    Function1 callback = (Function1) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    // Same 0x11 flag test as variant 2.
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16 ? true : zero != 0)) {
                        // Rebuilds the click binding when the callback or the item instance
                        // changes; BoundCallback is reused with other bytes in variants 8 and 10.
                        boolean invalid = composer.changed(callback) | composer.changedInstance(item);
                        Object remembered = composer.rememberedValue();
                        if (invalid || remembered == empty) {
                            remembered = new BoundCallback(callback, item, (byte) 11);
                            composer.updateRememberedValue(remembered);
                        }
                        ComposeSupport.itemRow(item, (Function0) remembered, composer, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    Function1 callback = (Function1) content;
                    ContentSpec spec = (ContentSpec) state;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // The builder is remembered once and never rebuilt, even if callback or
                        // spec change; only its contents are refreshed.
                        Object remembered = composer.rememberedValue();
                        if (remembered == empty) {
                            remembered = new ContentBuilder();
                            composer.updateRememberedValue(remembered);
                        }
                        ContentBuilder builder = (ContentBuilder) remembered;
                        // The builder is reused, so previous entries are dropped before refilling.
                        builder.entries.clear();
                        // The callback fills the freshly cleared builder, then render draws it
                        // with spec, so the clear, invoke, render order must stay.
                        callback.invoke(builder);
                        builder.render(spec, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    List list = (List) state;
                    ItemHandlers handlers = (ItemHandlers) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // Passes the list and handlers straight through; nothing is remembered
                        // here.
                        ScreenComponents.itemList(list, handlers, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    Function0 onClick = (Function0) state;
                    FormState formState = (FormState) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16 ? true : zero != 0)) {
                        // The button is enabled only while the form isn't submitting.
                        Widgets.textButton(onClick, null, !formState.submitting, null, null, null,
                                ModifierUtils.buttonIcon, composer, 805306368, 506);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 8:
                {
                    FriendSummary summary = (FriendSummary) state;
                    Function1 callback = (Function1) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // A null summary emits an empty group under a different key instead of the
                        // icon button, so switching between the two never reuses the button's
                        // remembered callback.
                        if (summary != null) {
                            composer.startGroup(-1996785095);
                            // The cached handler is replaced when either the callback or the
                            // summary instance changes.
                            boolean invalid = composer.changed(callback) | composer.changedInstance(summary);
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == empty) {
                                remembered = new BoundCallback(callback, summary, (byte) 24);
                                composer.updateRememberedValue(remembered);
                            }
                            Buttons.iconButton((Function0) remembered, null, false, null, null,
                                    ComposableSlots.actionIcon, composer, 1572864, 62);
                            composer.endGroup(false);
                        } else {
                            composer.startGroup(-1996566948);
                            composer.endGroup(false);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 9:
                {
                    FriendSummary summary = (FriendSummary) state;
                    FriendDetailUiState detailState = (FriendDetailUiState) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16 ? true : zero != 0)) {
                        // Pairs the captured summary with the summary state taken from the detail
                        // state held in content.
                        FriendCards.summaryCard(summary, detailState.summaryState, composer, 64);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 10:
                {
                    Tab selectedTab = (Tab) state;
                    Function1 callback = (Function1) content;
                    RowContext rowScope = (RowContext) first;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    // Here the first argument is the row scope, and its change bits are filled in
                    // the same way as the padding in variant 0.
                    if ((changedFlags & 6) == 0) {
                        changedFlags |= composer.changed(rowScope) ? 4 : 2;
                    }
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x13) != 18)) {
                        // Iterates every Tab in declaration order; each iteration's remember call
                        // takes its own slot, so the number and order of entries must match
                        // between compositions.
                        for (Tab tab : (Iterable<Tab>) Tab.entries) {
                            boolean selected;
                            if (tab == selectedTab) {
                                selected = true;
                            } else {
                                selected = false;
                            }
                            // Keys the cached click handler on the callback and the tab's ordinal,
                            // so each tab keeps its own BoundCallback.
                            boolean invalid = composer.changed(callback) | composer.changedInt(tab.ordinal());
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == empty) {
                                remembered = new BoundCallback(callback, tab, (byte) 26);
                                composer.updateRememberedValue(remembered);
                            }
                            // Passes the row scope's bits from changedFlags on to the item,
                            // combined with constant flags; the icon and label are remembered
                            // composable lambdas under fixed keys.
                            NavigationItems.item(rowScope, selected, (Function0) remembered,
                                    ComposableLambdas.remember(-1369236650, new TabIcon(selected, tab), composer), null,
                                    false, ComposableLambdas.remember(1844351513, new LabelLambda(tab, (byte) 22), composer),
                                    false, null, composer, changedFlags & 0xe | 0x180c00);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 11:
                {
                    ReminderInfo reminder = (ReminderInfo) state;
                    Function0 onClick = (Function0) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16 ? true : zero != 0)) {
                        // Forwards the reminder's date, time, repeat mode and enabled flag with
                        // the captured click handler.
                        LayoutHelpers.reminderSettings(reminder.reminderDate, reminder.reminderTime,
                                reminder.repeatMode, reminder.remindersEnabled, onClick, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 12:
                {
                    ReminderInfo reminder = (ReminderInfo) state;
                    Function1 callback = (Function1) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // Renders the reminder's options and reports a choice through the captured
                        // callback.
                        ReminderComponents.optionList(0, callback, composer, reminder.options);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 13:
                {
                    ContactData contact = (ContactData) state;
                    ContactSectionState sectionState = (ContactSectionState) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // Passes the contact and section state through without remembering
                        // anything.
                        Buttons.contactSection(contact, sectionState, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 14:
                {
                    LocalDate date = (LocalDate) state;
                    ValueLink link = (ValueLink) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // Only the link's callback is used, cast to a suspend function; the link
                        // object itself isn't passed on.
                        ReminderComponents.dateSection(date, (SuspendFunction) link.callback, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 15:
                {
                    LocalDate date = (LocalDate) state;
                    ContactSectionState sectionState = (ContactSectionState) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // The date action comes from the section state rather than from a captured
                        // callback.
                        ComposableSlots.dateRow(date, (SuspendFunction) sectionState.dateAction, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 16:
                {
                    // Returns a Modifier instead of Unit and always runs, with no change-flag
                    // test, wrapping its remembered slots in one group.
                    Function0 source = (Function0) state;
                    Function1 callback = (Function1) content;
                    Composer composer = (Composer) second;
                    composer.startGroup(759876635);
                    // Four values are remembered in fixed order: derived state, animatable, effect
                    // and reader; adding or reordering remember calls here would make later reads
                    // pick up the wrong slot.
                    Object remembered = composer.rememberedValue();
                    if (remembered == empty) {
                        // The derived state is created once from the first source and isn't
                        // rebuilt if a different source arrives later.
                        remembered = StateFactory.derived(source);
                        composer.updateRememberedValue(remembered);
                    }
                    StateValue derivedState = (StateValue) remembered;
                    Object rememberedAnimatable = composer.rememberedValue();
                    if (rememberedAnimatable == empty) {
                        // The animatable starts at the derived state's value read the first time
                        // only; later values are not read here.
                        OffsetValue value = (OffsetValue) derivedState.getValue();
                        long packed = value.packed;
                        ValueConverter converter = ModifierUtils.offsetConverter;
                        // Visibility threshold of 0.01 in both coordinates.
                        OffsetValue threshold = new OffsetValue(4333543705419175690L);
                        rememberedAnimatable = new AnimatableValue(value, converter, threshold, 8);
                        composer.updateRememberedValue(rememberedAnimatable);
                    }
                    AnimatableValue animatable = (AnimatableValue) rememberedAnimatable;
                    // The effect block is recreated only if the animatable instance changes, and
                    // since that slot is filled only once this happens only on the first
                    // composition.
                    boolean animatableChanged = composer.changedInstance(animatable);
                    Object rememberedEffect = composer.rememberedValue();
                    if (animatableChanged || rememberedEffect == empty) {
                        rememberedEffect = new SuspendBlock(derivedState, animatable, null, (byte) 27);
                        composer.updateRememberedValue(rememberedEffect);
                    }
                    // The effect is keyed on Unit, so recomposition does not restart it.
                    ComposeSupport.launchedEffect((SuspendFunction) rememberedEffect, composer, unit);
                    AnimationState animationState = animatable.state;
                    boolean stateChanged = composer.changed(animationState);
                    Object rememberedReader = composer.rememberedValue();
                    if (stateChanged || rememberedReader == empty) {
                        rememberedReader = new StateReader(animationState, (byte) 0);
                        composer.updateRememberedValue(rememberedReader);
                    }
                    // The callback turns the reader function into the Modifier returned after the
                    // group closes.
                    Modifier result = (Modifier) callback.invoke((Function0) rememberedReader);
                    composer.endGroup(false);
                    return result;
                }
            case 17:
                {
                    // Not composable: first is the span style, second and third the start and end
                    // offsets, and state is the spannable to style.
                    Spannable spannable = (Spannable) state;
                    TypefaceHolder holder = (TypefaceHolder) content;
                    SpanStyleInfo style = (SpanStyleInfo) first;
                    int start = (Integer) second;
                    int end = (Integer) third;
                    FontFamilyRef family = style.fontFamily;
                    FontWeightRef weight = style.fontWeight;
                    // Missing attributes fall back: weight to NORMAL, style to 0 and synthesis to
                    // 65535, before resolving through the cache's resolver.
                    FontWeightRef resolvedWeight = weight == null ? FontWeightRef.NORMAL : weight;
                    FontStyleRef fontStyle = style.fontStyle;
                    int styleValue = fontStyle != null ? fontStyle.value : zero;
                    FontSynthesisRef synthesis = style.fontSynthesis;
                    int synthesisValue = synthesis != null ? synthesis.value : 65535;
                    TypefaceCache cache = (TypefaceCache) holder.cache;
                    TypefaceResult result = ((FontResolver) cache.resolver).resolve(family, resolvedWeight,
                            styleValue, synthesisValue);
                    Typeface typeface;
                    // Immutable results give their value directly; any other result is chained
                    // into cache.lastResolved as a new link holding the previous one, and the
                    // typeface is read from that new link.
                    if (!(result instanceof ImmutableTypefaceResult)) {
                        // Keep a link to the latest mutable result.
                        ValueLink previous = cache.lastResolved;
                        Object resolved = (cache.lastResolved = new ValueLink(result, previous)).value;
                        typeface = (Typeface) resolved;
                    } else {
                        Object resolved = ((ImmutableTypefaceResult) result).value;
                        typeface = (Typeface) resolved;
                    }
                    // The span covers start to end on the captured spannable, so repeated calls
                    // keep adding spans to the same instance.
                    spannable.setSpan(new TypefaceSpanWrapper(typeface, (byte) 1), start, end, 33);
                    return unit;
                }
            case 18:
                {
                    StateValue selection = (MutableState) state;
                    Resources resources = (Resources) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16)) {
                        // Iterates every SortOption in declaration order, one chip per option.
                        for (SortOption option : (Iterable<SortOption>) SortOption.entries) {
                            // Compares by identity with the option held in the state, so at most
                            // one chip is selected and none when the state holds null.
                            boolean selected = (SortOption) selection.getValue() == option;
                            // Each chip's click handler is keyed on the state object and the
                            // option's ordinal.
                            boolean invalid = composer.changed(selection) | composer.changedInt(option.ordinal());
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == empty) {
                                remembered = new PairedCallback(option, selection, (byte) 19);
                                composer.updateRememberedValue(remembered);
                            }
                            // The chip label is a remembered composable lambda built from the
                            // resources and the option.
                            Chips.filterChip(selected, (Function0) remembered,
                                    ComposableLambdas.remember(697322269, new OptionLabel(resources, option, (byte) 22),
                                            composer),
                                    null, false, null, null, null, null, null, null, null, composer, 384, 16376);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 19:
                {
                    FriendDetailUiState detailState = (FriendDetailUiState) state;
                    ContactAction action = (ContactAction) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16 ? true : zero != 0)) {
                        // Shows the friend and last contact taken from the detail state with the
                        // captured action.
                        LayoutHelpers.detailHeader(detailState.friend, detailState.lastContact, action, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 20:
                {
                    // Builds a pointer-input Modifier keyed on key; like variant 16 it always runs
                    // and returns the Modifier, not Unit.
                    ScopeSource source = (ScopeSource) state;
                    PointerKey key = (PointerKey) content;
                    Composer composer = (Composer) second;
                    composer.startGroup(-102778667);
                    Object remembered = composer.rememberedValue();
                    if (remembered == empty) {
                        // The coroutine scope and the state that starts as null are each created
                        // once and kept across recompositions.
                        remembered = ComposeSupport.rememberScope(composer);
                        composer.updateRememberedValue(remembered);
                    }
                    CoroutineScopeRef scope = (CoroutineScopeRef) remembered;
                    Object rememberedState = composer.rememberedValue();
                    if (rememberedState == empty) {
                        rememberedState = StateHelpers.mutableStateOf(null);
                        composer.updateRememberedValue(rememberedState);
                    }
                    MutableState activeState = (MutableState) rememberedState;
                    // Wraps the source in a remembered state; the change check below compares that
                    // wrapper object, not the source inside it.
                    MutableState latestSource = StateHelpers.rememberUpdated(source, composer);
                    boolean keyChanged = composer.changed(key);
                    Object rememberedDispose = composer.rememberedValue();
                    if (keyChanged || rememberedDispose == empty) {
                        // The dispose callback is recreated when key changes, and the disposable
                        // effect is keyed on the same key.
                        rememberedDispose = new DisposeLambda(activeState, key, (byte) 29);
                        composer.updateRememberedValue(rememberedDispose);
                    }
                    ComposeSupport.disposableEffect(key, (Function1) rememberedDispose, composer);
                    // The gesture handler is rebuilt when the scope instance, the key or the
                    // source wrapper changes.
                    boolean invalid = composer.changedInstance(scope) | composer.changed(key)
                            | composer.changed(latestSource);
                    Object rememberedHandler = composer.rememberedValue();
                    if (invalid || rememberedHandler == empty) {
                        rememberedHandler = new GestureHandler(scope, activeState, key, latestSource);
                        composer.updateRememberedValue(rememberedHandler);
                    }
                    PointerInputEventHandler handler = (PointerInputEventHandler) rememberedHandler;
                    // pointerInput is keyed on key, so a new key restarts gesture handling with
                    // the current handler.
                    Modifier result = PointerInputs.pointerInput(ModifierCompanion.NONE, key, handler);
                    composer.endGroup(false);
                    return result;
                }
            default:
                {
                    EntryItem entry = (EntryItem) state;
                    Function1 callback = (Function1) content;
                    Composer composer = (Composer) second;
                    int changedFlags = (Integer) third;
                    // Reached for any $switch value without its own case; same 0x11 flag test as
                    // the other item rows.
                    if (composer.shouldExecute(changedFlags & 1, (changedFlags & 0x11) != 16 ? true : zero != 0)) {
                        boolean invalid = composer.changed(callback) | composer.changedInstance(entry);
                        Object remembered = composer.rememberedValue();
                        if (invalid || remembered == empty) {
                            // Uses PairedCallback with the callback and entry; the cached handler
                            // is replaced when either changes.
                            remembered = new PairedCallback(callback, entry, (byte) 27);
                            composer.updateRememberedValue(remembered);
                        }
                        ModifierUtils.entryRow(entry, (Function0) remembered, composer, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }

    /**
     * Takes state first and the variant last; both constructors set the same three fields.
     */
    public ComposeScreenContent(Object state, Object content, byte variant) {
        $switch = variant;
        this.state = state;
        this.content = content;
    }
}
