/*
 * Supplies default pieces for a date picker: headline and title texts chosen by display mode, a
 * colour set built from the theme palette and cached on it, and a fixed year range. headline and
 * title follow the restart-group protocol. Each builds a change mask from its parameters, runs its
 * body only when the composer asks, and otherwise skips to the group end. Each then registers a
 * restarter that calls it again with the same arguments. Every branch opens and closes a group,
 * even empty ones, so the group structure is balanced on every path.
 */
package unnamed;

import app.friends.R;

import java.util.Arrays;
import java.util.Locale;

public final class DatePickerDefaults {
    public static final DatePickerDefaults INSTANCE = new DatePickerDefaults();
    /**
     * Years 1900 through 2100 inclusive, in steps of one.
     */
    public static final IntStepRange YEAR_RANGE = new IntStepRange(1900, 2100, 1);

    public final void headline(final Long dateMillis, final int displayMode, final DateFormatter dateFormatter, Handler2 handler, final long color, Composer composer, final int changed) {
        composer.startRestartGroup(1913724796);
        // Each checked parameter adds one of two bits, the higher one when the composer reports a
        // change; the handler is not compared.
        int dirty = changed | (composer.changed(dateMillis) ? 4 : 2) | (composer.changedInt(displayMode) ? 32 : 16) | (composer.changed(dateFormatter) ? 256 : 128) | (composer.changedLong(color) ? 16384 : 8192);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12493) != 74898)) {
            composer.startDefaults();
            // When defaults are being re-applied and the composer reports them still valid, it is
            // told to skip to the group end.
            if ((changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            Locale locale = ((LocaleHolder) composer.consume(CompositionLocals.localLocale)).locale;
            // The formatter is asked twice, with false for the visible headline and true for the
            // description text, and either answer may be null.
            String headlineText = dateFormatter.format(dateMillis, locale, false);
            String descriptionText = dateFormatter.format(dateMillis, locale, true);
            String descriptionFormat = "";
            // A null description falls back to a no-selection text for mode 0, a no-input text for
            // mode 1, and an empty string for any other mode.
            if (descriptionText == null) {
                composer.startGroup(380170059);
                if (displayMode == 0) {
                    composer.startGroup(843549359);
                    descriptionText = StringResources.stringResource(R.string.m3c_date_picker_no_selection_description, composer);
                    composer.endGroup(false);
                } else if (displayMode == 1) {
                    composer.startGroup(843552330);
                    descriptionText = StringResources.stringResource(R.string.m3c_date_input_no_input_description, composer);
                    composer.endGroup(false);
                } else {
                    composer.startGroup(380391490);
                    composer.endGroup(false);
                    descriptionText = "";
                }
                composer.endGroup(false);
            } else {
                composer.startGroup(843541746);
                composer.endGroup(false);
            }
            // A null headline falls back in the same way, to the picker or input headline for
            // modes 0 and 1 and to an empty string otherwise.
            if (headlineText == null) {
                composer.startGroup(380491715);
                if (displayMode == 0) {
                    composer.startGroup(843559745);
                    headlineText = StringResources.stringResource(R.string.m3c_date_picker_headline, composer);
                    composer.endGroup(false);
                } else if (displayMode == 1) {
                    composer.startGroup(843562272);
                    headlineText = StringResources.stringResource(R.string.m3c_date_input_headline, composer);
                    composer.endGroup(false);
                } else {
                    composer.startGroup(380690082);
                    composer.endGroup(false);
                    headlineText = "";
                }
                composer.endGroup(false);
            } else {
                composer.startGroup(843556896);
                composer.endGroup(false);
            }
            // The description template also depends on the mode; for modes other than 0 and 1 it
            // stays empty.
            if (displayMode == 0) {
                composer.startGroup(843569932);
                descriptionFormat = StringResources.stringResource(R.string.m3c_date_picker_headline_description, composer);
                composer.endGroup(false);
            } else if (displayMode == 1) {
                composer.startGroup(843572811);
                descriptionFormat = StringResources.stringResource(R.string.m3c_date_input_headline_description, composer);
                composer.endGroup(false);
            } else {
                composer.startGroup(381027362);
                composer.endGroup(false);
            }
            // The description is substituted into the template, so an empty template gives an
            // empty result whatever the description is.
            String strFormat = String.format(descriptionFormat, Arrays.copyOf(new Object[]{descriptionText}, 1));
            boolean textChanged = composer.changed(strFormat);
            Object remembered = composer.rememberedValue();
            // The semantics action is rebuilt only when the formatted text changed or nothing was
            // remembered yet, so recompositions with the same text reuse the same object.
            if (textChanged || remembered == Sentinels.UNINITIALIZED) {
                remembered = new StringAction(strFormat, (byte) 4);
                composer.updateRememberedValue(remembered);
            }
            // The headline text is shown with that action attached through semantics on the
            // handler.
            TextComposables.text(headlineText, SemanticsModifiers.semantics(handler, false, (ActionFunction) remembered), color, null, 0L, 0L, null, null, 0L, 0, false, 1, 0, null, composer, (dirty >> 6) & 896, 24576, 245752);
        } else {
            composer.skipToGroupEnd();
        }
        // A non-null restart scope gets a restarter that calls headline again with the same
        // arguments.
        ChildAttachment update = composer.endRestartGroup();
        if (update != null) {
            update.listener = new HeadlineRestarter(this, dateMillis, displayMode, dateFormatter, handler, color, changed);
        }
    }

    public static PickerColors datePickerColors(Composer composer) {
        ColorPalette context = ((ThemeValues) composer.consume(ThemeLocals.localTheme)).palette;
        // The colour set is built once per palette and stored on it, so later calls return the
        // stored set inside an empty group.
        PickerColors cachedColors = context.cachedPickerColors;
        if (cachedColors != null) {
            composer.startGroup(642290457);
            composer.endGroup(false);
            return cachedColors;
        }
        composer.startGroup(642416503);
        long color1 = Dimens.tokenColor(context, 37);
        long color2 = Dimens.tokenColor(context, 18);
        long color3 = Dimens.tokenColor(context, 18);
        long color4 = Dimens.tokenColor(context, 17);
        long color5 = Dimens.tokenColor(context, 18);
        long color6 = context.surfaceColor;
        long color7 = Dimens.tokenColor(context, 18);
        // Each disabled variant is its token colour at 38 percent alpha.
        long disabled1 = ColorMath.withAlpha(0.38f, Dimens.tokenColor(context, 18));
        long color8 = Dimens.tokenColor(context, 25);
        long color9 = Dimens.tokenColor(context, 9);
        long disabled2 = ColorMath.withAlpha(0.38f, Dimens.tokenColor(context, 9));
        long color10 = Dimens.tokenColor(context, 25);
        long disabled3 = ColorMath.withAlpha(0.38f, Dimens.tokenColor(context, 25));
        long color11 = Dimens.tokenColor(context, 17);
        long disabled4 = ColorMath.withAlpha(0.38f, Dimens.tokenColor(context, 17));
        long color12 = Dimens.tokenColor(context, 9);
        long disabled5 = ColorMath.withAlpha(0.38f, Dimens.tokenColor(context, 9));
        long color13 = Dimens.tokenColor(context, 25);
        long disabled6 = ColorMath.withAlpha(0.38f, Dimens.tokenColor(context, 25));
        long color14 = Dimens.tokenColor(context, 25);
        long color15 = Dimens.tokenColor(context, 25);
        long color16 = Dimens.tokenColor(context, 14);
        long color17 = Dimens.tokenColor(context, 31);
        long color18 = Dimens.tokenColor(context, 24);
        FieldColors fieldColors = TraversalDefaults.fieldColors(context, composer);
        PickerColors pickerColors = new PickerColors(color1, color2, color3, color4, color5, color6, color7, disabled1, color8, color9, disabled2, color10, disabled3, color11, disabled4, color12, disabled5, color13, disabled6, color14, color15, color17, color16, color18, fieldColors);
        // The set is stored before returning, so the next call on this palette takes the cached
        // branch.
        context.cachedPickerColors = pickerColors;
        composer.endGroup(false);
        return pickerColors;
    }

    public final void title(final int displayMode, Handler2 handler, final long color, Composer composer, final int changed) {
        composer.startRestartGroup(-390880814);
        int dirty = changed | (composer.changedInt(displayMode) ? 4 : 2) | (composer.changedLong(color) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            composer.startDefaults();
            if ((changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            // Mode 0 shows the picker title, mode 1 shows the input title, and any other mode
            // emits no text.
            if (displayMode == 0) {
                composer.startGroup(-1974299676);
                TextComposables.text(StringResources.stringResource(R.string.m3c_date_picker_title, composer), handler, color, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, dirty & 1014, 0, 262136);
                composer.endGroup(false);
            } else if (displayMode == 1) {
                composer.startGroup(-1974292381);
                TextComposables.text(StringResources.stringResource(R.string.m3c_date_input_title, composer), handler, color, null, 0L, 0L, null, null, 0L, 0, false, 0, 0, null, composer, dirty & 1014, 0, 262136);
                composer.endGroup(false);
            } else {
                composer.startGroup(-1073341648);
                composer.endGroup(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        // As in headline, a non-null restart scope gets a restarter that calls title again with
        // the same arguments.
        ChildAttachment update = composer.endRestartGroup();
        if (update != null) {
            update.listener = new TitleRestarter(this, displayMode, handler, color, changed);
        }
    }
}
