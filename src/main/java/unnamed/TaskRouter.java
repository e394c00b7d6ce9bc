/*
 * Packs many small callbacks into one ActionFunction. kind picks a branch of apply, first and
 * second hold the values captured for that branch, and stateA is the argument of each call. Each
 * branch casts first, second and stateA to its own types, so a mismatch between kind and the
 * stored values only shows up as a ClassCastException when apply runs. Most branches run a side
 * effect and return Unit.INSTANCE, while others return a computed value or a newly built object.
 * Branch 27 creates a kind-28 router, so the two work as a pair: one builds an outline and the
 * other checks a draw scope against it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import app.friends.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;

public final class TaskRouter implements ActionFunction {

    /**
     * Values 0 to 28 have their own branch, and every other value falls to the default, which
     * builds a kind-4 Tracker.
     */
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * Always builds a kind-2 router, the branch that sums item sizes into switchMapper's inner
     * size.
     */
    public TaskRouter(SwitchMapper first, int unused, MeasureState second) {
        this.kind = 2;
        this.first = first;
        this.second = second;
    }

    public TaskRouter(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object stateA) {
        switch (this.kind) {
            case 0:
                Paginator paginator = (Paginator) first;
                PageState pageState = (PageState) second;
                // Finds the line that contains position and lays the item out from that line's
                // start, using pageState's origin.
                int position = (Integer) stateA;
                int totalPages = paginator.info.count;
                int pageStart = paginator.info.lineOf(position);
                return pageState.layout(position, 0, pageStart, pageState.origin, paginator.spanFor(0, pageStart));
            case 1:
                Starter starter = (Starter) second;
                Repeater result2 = (Repeater) stateA;
                ActionFunction observer = null;
                // The current snapshot's handler is captured before entering, so that restore can
                // put back both the snapshot and its observer.
                Snapshot snapshot = Snapshots.current();
                if (snapshot != null) {
                    observer = snapshot.handler();
                }
                Snapshot entry = Snapshots.enter(snapshot);
                int start;
                try {
                    start = starter.start();
                } finally {
                    // Restoring in finally keeps the outer snapshot active even when start throws.
                    Snapshots.restore(snapshot, entry, observer);
                }

                int totalCount = result2.count;
                // A count of -1 is treated as 2, so with start 5 the loop emits 5 and 6; a count
                // of 0 emits nothing.
                if (totalCount == -1) {
                    totalCount = 2;
                }
                int index = 0;
                while (index < totalCount) {
                    result2.emit(start + index);
                    index = index + 1;
                }
                return Unit.INSTANCE;
            case 2:
                Object receiver = Unit.INSTANCE;
                SwitchMapper switchMapper2 = (SwitchMapper) first;
                MeasureState state = (MeasureState) second;
                MeasureResult result3 = (MeasureResult) stateA;
                // A null switchMapper skips the sum entirely.
                if (switchMapper2 != null) {
                    Offsets items = result3.items;
                    // Null items count as zero, so the size set is 0.
                    int count = items != null ? items.count() : 0;
                    int position2 = 0;
                    int limit = 0;
                    // Each packed value holds the width in its high and the height in its low 32 bits
                    while (limit < count) {
                        // Vertical layouts add the low half and other orientations add the high
                        // half. For a packed value with 10 in the high bits and 20 in the low
                        // bits, vertical adds 20 and horizontal adds 10. The sum is an int, so
                        // very large totals wrap.
                        position2 += (state.orientation == Orientation.Vertical ? (int) ((long) (result3.items != null ? result3.items.valueAt(limit) : 0L) & 0xFFFFFFFFL) : (int) ((long) ((result3.items != null ? result3.items.valueAt(limit) : 0L) >> 32)));
                        limit = limit + 1;
                    }
                    switchMapper2.inner.setSize(position2);
                }
                return receiver;
            case 3:
                Binder binder = (Binder) first;
                // second is added to the registry before the kind-2 Tracker over the same binder
                // and value is returned.
                binder.registry.add(second);
                return new Tracker(binder, second, (byte) 2);
            case 4:
                return new Binder((Builder) first, (Map) stateA, (Options) second);
            case 5:
                List columns = (List) first;
                Config config = (Config) second;
                Placer placer5 = (Placer) stateA;
                ArrayList pairs = RowCollector.collectRows(columns, config.spacing);
                // A null row list places nothing, and a pair with no offset source is placed at
                // offset 0.
                if (pairs != null) {
                    int size = pairs.size();
                    for (int index5 = 0; index5 < size; index5++) {
                        ValuePair pair = (ValuePair) pairs.get(index5);
                        Item item = (Item) pair.first;
                        Launchable offsetSource = (Launchable) pair.second;
                        Placer.placeAt(placer5, item, offsetSource != null ? ((PackedOffset) offsetSource.get()).value : 0L);
                    }
                }
                return Unit.INSTANCE;
            case 6:
                // The date is passed as its epoch day, so 1970-01-02 becomes 1; the second value
                // is then set to false.
                LocalDate date = (LocalDate) stateA;
                ((DateSelection) first).select(date.toEpochDay());
                ((MutableValue) second).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 7:
                ((Registry) first).entries.add(new Entry(stateA, (SubscriptionKey) second));
                return Unit.INSTANCE;
            case 8:
                Node node = (Node) first;
                NavSession session = ((Router) second).session;
                Target target8 = (Target) stateA;
                // Bounds are reset to 0,0 for every target, even when the node is not a Leaf and
                // nothing gets resolved.
                target8.bounds.left = 0;
                target8.bounds.top = 0;
                if (node instanceof Leaf) {
                    int nodeOffset = Node.offset;
                    Iterator iterator = StateFactory.childrenOf(node).iterator();
                    // Only resolve when no child matches the session's next key
                    boolean found = false;
                    while (iterator.hasNext()) {
                        Node child = (Node) iterator.next();
                        // session.next() is called once per child, so each child is compared
                        // against whatever the session yields at that step.
                        Node candidate = session.next();
                        if (Objects2.equalsNullable(child, candidate != null ? candidate.key : null)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        int value = Leaf.level;
                        target8.value = ResourceHelper.resolve(session.current()).info.value;
                        target8.resolved = true;
                    }
                }
                return Unit.INSTANCE;
            case 9:
                Installer.install((Installer) first, (Feature) second);
                return new ModifierWrapper((Feature) second, (byte) 12);
            case 10:
                return new Tracker((ObservedState) first, (Action) second, (byte) 3);
            case 11:
                Router router = (Router) first;
                Route route = (Route) second;
                NavSession session11 = router.session;
                SessionObserver observer11 = session11.observer;
                // The observer moves only when the route changes, so repeated calls with the same
                // route never register it twice; a previous route with no lifecycle just skips the
                // removal.
                if (!route.equals(session11.route)) {
                    Route previous = session11.route;
                    if (previous != null) {
                        RouteLifecycle lifecycle = previous.lifecycle();
                        if (lifecycle != null) {
                            lifecycle.removeObserver(observer11);
                        }
                    }
                    session11.route = route;
                    route.lifecycle().addObserver(observer11);
                }
                return new Completion((byte) 2);
            case 12:
                VerticalInset inset12 = (VerticalInset) first;
                Item item12 = (Item) second;
                Placer placer12 = (Placer) stateA;
                // Reversed insets go through placeWithPadding; both paths start at 0 and use size
                // as the second offset.
                if (inset12.reversed) {
                    Placer.placeWithPadding(placer12, item12, placer12.toPx(0.0F), placer12.toPx(inset12.size));
                } else {
                    placer12.place(item12, placer12.toPx(0.0F), placer12.toPx(inset12.size), 0.0F);
                }
                return Unit.INSTANCE;
            case 13:
                Inset inset = (Inset) first;
                Item item13 = (Item) second;
                Placer placer13 = (Placer) stateA;
                boolean reversed = inset.reversed;
                float insetStart = inset.start;
                // Works like the previous branch, but starts at inset.start instead of 0 and uses
                // inset.end as the second offset.
                if (reversed) {
                    Placer.placeWithPadding(placer13, item13, placer13.toPx(insetStart), placer13.toPx(inset.end));
                } else {
                    placer13.place(item13, placer13.toPx(insetStart), placer13.toPx(inset.end), 0.0F);
                }
                return Unit.INSTANCE;
            case 14:
                ObservedState colorState = (ObservedState) first;
                Indicator indicator = (Indicator) second;
                DrawScope scope14 = (DrawScope) stateA;
                // Stroke is 2 and radius is 10, both converted to pixels. Subtracting half the
                // stroke keeps the ring's outer edge at the radius, so at 2 pixels per unit a
                // 4-pixel stroke is drawn at radius 18.
                float stroke = scope14.toPx(2.0F);
                long color = ((Tint) colorState.getValue()).value;
                float radius = scope14.toPx(10.0F);
                float halfStroke = stroke / 2.0F;
                DrawScope.drawStroked(scope14, color, radius - halfStroke, 0L, new Stroke(stroke, 0.0F, 0, 0, 30), 0, 108);
                // The second ring is drawn only when the indicator value is above 0, at that value
                // in pixels minus the same half stroke.
                if (Dp.compare(((Dp) indicator.getValue()).value, 0.0F) > 0) {
                    DrawScope.drawStroked(scope14, ((Tint) colorState.getValue()).value, scope14.toPx(((Dp) indicator.getValue()).value) - halfStroke, 0L, Strokes.DEFAULT, 0, 108);
                }
                return Unit.INSTANCE;
            case 15:
                Intent intent = (Intent) stateA;
                intent.getClass();
                // A missing target activity becomes a toast showing second, with duration 0 (the
                // short length), instead of an exception.
                try {
                    ((Context) first).startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText((Context) first, ((String) second), 0).show();
                }
                return Unit.INSTANCE;
            case 16:
                ((Channel) first).send(stateA);
                // The channel always receives the value, and the watch set is told only when it is
                // present.
                if (((WatchSet) second) != null) {
                    ((WatchSet) second).onChange(stateA);
                }
                return Unit.INSTANCE;
            case 17:
                Job job = (Job) first;
                Throwable failure = (Throwable) second;
                Throwable cause = (Throwable) stateA;
                synchronized (job.lock) {
                    // A CancellationException cause is dropped, any other cause is attached as
                    // suppressed to failure, and with no failure the job error becomes null. The
                    // state then moves to ShutDown under the same lock.
                    if (failure != null) {
                        if (cause != null) {
                            if (cause instanceof CancellationException) {
                                cause = null;
                            }
                            if (cause != null) {
                                Throwables.addSuppressed(failure, cause);
                            }
                        }
                    } else {
                        failure = null;
                    }
                    job.error = failure;
                    job.state.updateState(null, JobState.ShutDown);
                }
                return Unit.INSTANCE;
            case 18:
                return ((Resolver) first).store.query((Database) stateA, (Query) second);
            case 19:
                Long instant = (Long) first;
                int minutes = (Integer) stateA;
                // minutes counts from midnight, so 615 gives 10:15 on the UTC date of instant;
                // 1440 or more, or a negative value, makes LocalTime.of throw.
                LocalDateTime time = Instant.ofEpochMilli(instant).atZone(ZoneOffset.UTC).toLocalDate().atTime(LocalTime.of(minutes / 60, minutes % 60));
                ((ActionFunction) second).apply(time);
                return Unit.INSTANCE;
            case 20:
                ((Slot) first).state.setValue(new Pending((NextState) second, (NextState) stateA));
                return Unit.INSTANCE;
            // Delta's position is negated when reversed, and orientation picks which Offset.copy
            // form is scaled and passed to move.
            case 21:
                ((Scroller) first).move(1, Offset.times(((Delta) stateA).reversed ? -1f : 1f, ((ScrollConfig) second).orientation == Orientation.Horizontal ? Offset.copy(((Delta) stateA).position, 0f, 1) : Offset.copy(((Delta) stateA).position, 0f, 2)));
                return Unit.INSTANCE;
            case 22:
                ViewModel viewModel = (ViewModel) first;
                Resources resources = (Resources) second;
                Uri uri = (Uri) stateA;
                // A null uri does nothing. Otherwise an ImportTask runs in the view model's scope
                // with the calendar name, and requireNonNull throws if that name is null.
                if (uri != null) {
                    NotificationHelper pageInfo = new NotificationHelper(Objects.requireNonNull(resources.getString(R.string.calendar_name)), new ResourceReader(resources, (byte) 1), new ResourceFormatter(resources, (byte) 18), (byte) 4);
                    ResourceUtils.launch(Objects2.getViewModelScope(viewModel), null, new ImportTask(viewModel, uri, pageInfo, null, (byte) 5), 3);
                }
                return Unit.INSTANCE;
            case 23:
                Placer.placeWithLayer((Placer) stateA, (Item) first, ((PaintSource) second).paint);
                return Unit.INSTANCE;
            case 24:
                // The wall-clock time is read in the stored zone, so in UTC 1970-01-01T00:00:01
                // becomes 1000 milliseconds.
                LocalDateTime dateTime = (LocalDateTime) stateA;
                ((ActionFunction) this.first).apply(dateTime.atZone((ZoneId) this.second).toInstant().toEpochMilli());
                return Unit.INSTANCE;
            case 25:
                ((RelationMap) first).save((Database) second, (Repository) stateA);
                return Unit.INSTANCE;
            // Forwards second and the Boolean argument to the relay's combiner and drops its
            // return value.
            case 26:
                ((Combiner) ((Relay) first).combiner).combine((TalkItem) second, (Boolean) stateA);
                return Unit.INSTANCE;
            case 27:
                Color shape = (Color) first;
                Spec spec = (Spec) second;
                Frame frame = (Frame) stateA;
                // Builds the outline for the frame's current size and layout direction, then
                // installs a measurement whose dispatcher runs a kind-28 router carrying that
                // outline and spec.
                ComposeUtilsKt outline = shape.layout(frame.view.size(), frame.view.getLayoutDirection(), frame);
                ActionDispatcher2 dispatcher = new ActionDispatcher2(new TaskRouter(outline, spec, (byte) 28), (byte) 9);
                Measurement metric = new Measurement((byte) 9, false);
                metric.dispatcher = dispatcher;
                frame.measurement = metric;
                return metric;
            case 28:
                // Checks the draw scope against the outline captured in branch 27, using the
                // spec's current value.
                Preconditions.verify((DrawScope) stateA, (ComposeUtilsKt) first, ((Spec) second).value());
                return Unit.INSTANCE;
            default:
                // Every kind without its own branch, including negative ones, ends here.
                return new Tracker((MutableValue) first, (ValueSource) second, (byte) 4);
        }
    }

}
