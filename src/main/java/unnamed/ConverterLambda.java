/*
 * Groups many small conversion and callback functions into one class, with the id picking the
 * behaviour. They cover semantics setters, saver restore functions that rebuild state from lists,
 * list key functions, theme colour lookup, event date selection, and a duration change handler.
 * Several cases convert between scalar, dp, single float and packed two float forms.
 */
package unnamed;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

// Class: ConverterLambda
public final class ConverterLambda implements ActionFunction {
	public final byte id;

	public ConverterLambda(byte id) {
		this.id = id;
	}

	@Override
	public final Object invoke(Object argument) {
		switch (this.id) {
			case 0: {
				LayoutTarget it = (LayoutTarget) argument;
				return Unit.INSTANCE;
			}

			case 1: {
				SemanticsTarget it = (SemanticsTarget) argument;
				return Unit.INSTANCE;
			}

			// Splits a styled range in two when the item has any style set. The original range is
			// kept, and a second range with the same bounds carries the plain style, or a default
			// StyleSource when the plain style is null. For start 3 and end 8 the result is [next,
			// ItemRange(3, 8, style)].
			case 2: {
				ItemRange next = (ItemRange) argument;
				Object item = next.item;
				if (item instanceof StyledItem) {
					ScopeHolder styles = ((StyledItem) item).styles();
					if (styles != null && (styles.style != null || styles.focusedStyle != null || styles.hoveredStyle != null || styles.pressedStyle != null)) {
						Object current = next.item;
						current.getClass();
						ScopeHolder currentStyles = ((StyledItem) current).styles();
						StyleSource style;
						if (currentStyles == null || (style = currentStyles.style) == null) {
							style = new StyleSource(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
									65535);
						}
						ItemRange[] ranges = new ItemRange[2];
						int start = next.start;
						int end = next.end;
						ranges[0] = next;
						ranges[1] = new ItemRange(start, end, style);
						return ComposeRuntime.toList(ranges);
					}
				}
				return ComposeRuntime.toList(new ItemRange[]{next});
			}

			case 3:{
				((Scheduler) argument).set(SemanticsKeys.FLAG_KEY, Unit.INSTANCE);
				return Unit.INSTANCE;
			}

			// Restores a SavedSelection from a list of at least four entries: two ints, a boolean,
			// and a saved value that the EntryMode saver turns back into a mode.
			case 4: {
				argument.getClass();
				List list = (List) argument;
				Object first = list.get(0);
				first.getClass();
				int firstValue = (Integer) first;
				Object second = list.get(1);
				second.getClass();
				int secondValue = (Integer) second;
				Object third = list.get(2);
				third.getClass();
				boolean flag = (Boolean) third;
				Object fourth = list.get(3);
				fourth.getClass();
				Object restored = ((ActionFunction) EntryMode.SAVER.restore).invoke(fourth);
				restored.getClass();
				EntryMode mode = (EntryMode) restored;
				return new SavedSelection(mode, firstValue, secondValue, flag);
			}

			case 5:{
				((Scheduler) argument).getClass();
				return Unit.INSTANCE;
			}

			case 6:{
				Scheduler it = (Scheduler) argument;
				PropertyHandle[] properties = TextAppender.PROPERTIES;
				it.set(SemanticsKeys.MARKER_KEY, Unit.INSTANCE);
				return Unit.INSTANCE;
			}

			case 7:{
				Scheduler it = (Scheduler) argument;
				return Unit.INSTANCE;
			}

			case 8:
				TextAppender.applyFlags((Scheduler) argument);
				return Unit.INSTANCE;
			case 9:
				TextAppender.applyFlags((Scheduler) argument);
				return Unit.INSTANCE;
			case 10: {
				// Accepts three or four entries, so an older three item save still restores with
				// mode 0.
				List list = (List) argument;
				// an optional fourth entry equal to 1 sets the mode to 1
				int mode = list.size() > 3 && Equality.areEqual(list.get(3), Integer.valueOf(1)) ? 1 : 0;
				Object first = list.get(0);
				first.getClass();
				int firstValue = (Integer) first;
				Object second = list.get(1);
				second.getClass();
				int secondValue = (Integer) second;
				Object third = list.get(2);
				third.getClass();
				boolean flag = (Boolean) third;
				return new SavedRange(firstValue, secondValue, mode, flag);
			}
			case 11: {
				PromiseEntry entry = (PromiseEntry) argument;
				entry.getClass();
				// Key function: a promise whose id is 7 gets the key "promise-7".
				return "promise-" + entry.promise.id;
			}
			case 12: {
				((PromiseEntry) argument).getClass();
				return "promise";
			}
			case 13: {
				TalkItem item = (TalkItem) argument;
				item.getClass();
				return "item-" + item.id;
			}
			case 14: {
				((TalkItem) argument).getClass();
				return "item";
			}
			case 15: {
				ThemeContext context = (ThemeContext) argument;
				context.getClass();
				return new ColorSet(ThemeAccess.palette(context).containerColor, ThemeAccess.palette(context).contentColor,
						ThemeAccess.palette(context).accentColor, ThemeAccess.palette(context).inverseColor,
						ThemeAccess.palette(context).errorColor, ThemeDefaults.outlineColor(context));
			}
			case 16: {
				EventRecord record = ((EventRow) argument).event;
				// The override epoch day, when present, replaces the event's own date. For
				// example, 0 gives 1970-01-01.
				LocalDate date = record.date();
				Number epochDay = record.overrideEpochDay;
				LocalDate overrideDate;
				if (epochDay != null) {
					overrideDate = LocalDate.ofEpochDay(epochDay.longValue());
				} else {
					overrideDate = null;
				}
				LocalTime defaultTime = TimeDefaults.DEFAULT_TIME;
				return overrideDate != null ? overrideDate : date;
			}
			case 17:
				return ((EventRow) argument).event.label;
			case 18:
				TextAppender.applyLevel((Scheduler) argument, 1);
				return Unit.INSTANCE;
			case 19: {
				RoomCursor cursor = (RoomCursor) argument;
				cursor.getClass();
				return cursor.step();
			}
			case 20: {
				// The duration is read before and after listeners handle DURATION_CHANGED, so only
				// a real change triggers the updates below.
				PlaybackState state = (PlaybackState) argument;
				long duration = state.duration;
				PlaybackListener listener = state.listener;
				if (listener != null) {
					listener.dispatch(state, PlaybackEvents.DURATION_CHANGED, state.tag);
				}
				long updated = state.duration;
				if (duration != updated) {
					SeekState seek = state.seek;
					if (seek != null) {
						// A seek that starts past the new duration resets playback. Otherwise the
						// seek adopts the new duration, and when it has no target its remaining
						// time becomes (1 - curve(0)) * duration, so 0.25 and 1000 give 750.
						if (seek.start > updated) {
							state.reset();
						} else {
							seek.duration = updated;
							if (seek.target == null) {
								seek.remaining = MathHelpers.roundToLong((1.0 - seek.curve.valueAt(0)) * state.duration);
							}
						}
					} else if (updated != 0L) {
						// With no seek in progress, playback begins once the duration becomes
						// nonzero.
						state.begin();
					}
				}
				return Unit.INSTANCE;
			}
			case 21: {
				RoomCursor cursor = (RoomCursor) argument;
				cursor.getClass();
				IntValueList values = new IntValueList();
				// Reads column 0 of every row as an int until the cursor runs out.
				while (cursor.step()) {
					values.add((int) cursor.getLong(0));
				}
				return StateFactories.freeze(values);
			}
			case 22: {
				float floatValue = (Float) argument;
				return new FloatVector1(floatValue);
			}
			case 23: {
				float value = ((Integer) argument).intValue();
				return new FloatVector1(value);
			}
			case 24:
				// The int cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
				return (int) ((FloatVector1) argument).value;
			case 25: {
				float value = ((DpValue) argument).value;
				return new FloatVector1(value);
			}
			case 26: {
				float value = ((FloatVector1) argument).value;
				return new DpValue(value);
			}
			case 27: {
				DpPair pair = (DpPair) argument;
				float first = DpPair.first(pair.packed);
				float second = DpPair.second(pair.packed);
				return new FloatVector2(first, second);
			}
			case 28: {
				FloatVector2 vector = (FloatVector2) argument;
				float first = vector.first;
				float second = vector.second;
				// packs both floats' raw bits into one long
				long packed = (long) Float.floatToRawIntBits(first) << 32 | Float.floatToRawIntBits(second) & 0xffffffffL;
				return new DpPair(packed);
			}
			default: {
				PackedFloats floats = (PackedFloats) argument;
				// Reverses the packing in case 28: the high 32 bits hold the first float and the
				// low 32 bits the second.
				float first = Float.intBitsToFloat((int) (floats.packed >> 32));
				float second = Float.intBitsToFloat((int) (floats.packed & 0xffffffffL));
				return new FloatVector2(first, second);
			}
		}
	}
}
