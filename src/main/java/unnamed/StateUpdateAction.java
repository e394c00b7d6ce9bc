/*
 * One function object stands in for many different callbacks: variant picks the one that runs,
 * receiver is the object it acts on, and arg is the single value the callback was given. Most
 * variants write a key into a view model's saved state, send an event on a holder's events
 * channel, or launch a coroutine on the receiver's view-model scope. The rest read or update
 * shared state under a lock or by compare-and-set. Every branch returns Unit, and any variant
 * outside 0 to 28 falls to the default branch.
 */
package unnamed;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class StateUpdateAction extends FunctionReferenceImpl implements ActionFunction {
   public final byte variant;

   public StateUpdateAction(int arity, Object receiver, Class owner, String name, String signature, int flags, byte variant) {
      super(arity, receiver, owner, name, signature, flags);
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object arg) {
      Unit unit = Unit.INSTANCE;
      Object receiver = this.receiver;
      switch (this.variant) {
      case 0: {
         // Starts loading the given date on the loader's view-model scope. The getClass calls
         // throw on a null date or loader before anything is launched.
         LocalDate date = (LocalDate) arg;
         date.getClass();
         DayLoader loader = (DayLoader) receiver;
         loader.getClass();
         ResourceUtils.launch(Objects2.getViewModelScope(loader), null, new LoadDayBlock(loader, date, null, (byte) 4), 3);
         return unit;
      }
      case 1: {
         String query = (String) arg;
         query.getClass();
         ContactSearchModel model = (ContactSearchModel) receiver;
         model.getClass();
         // Writing the query key into saved state is the whole effect, and nothing is launched.
         model.savedState.set("query", query);
         return unit;
      }
      case 2: {
         long id = ((Number) arg).longValue();
         ContactSearchModel model = (ContactSearchModel) receiver;
         // Whether the id is contained is read before the launch and handed to the block as a
         // plain flag. Variants 3 and 7 do the same.
         boolean contained = model.contains(id);
         ResourceUtils.launch(Objects2.getViewModelScope(model), null, new LoadPageBlock(model, id, 7, contained, null), 3);
         return unit;
      }
      case 3: {
         long id = ((Number) arg).longValue();
         ContactSearchModel model = (ContactSearchModel) receiver;
         boolean contained = model.contains(id);
         ResourceUtils.launch(Objects2.getViewModelScope(model), null, new LoadPageBlock(model, id, 3, contained, null), 3);
         return unit;
      }
      case 4: {
         long id = ((Number) arg).longValue();
         ContactSearchModel model = (ContactSearchModel) receiver;
         SavedState savedState = model.savedState;
         Long boxedId = id;
         // The current selection is read from the tag filter state. For example, current 5 and id
         // 5 store null, while current 5 and id 8 store 8.
         Long current = (Long) model.selection.tagId.getValue();
         // Selecting the already selected tag clears the filter
         savedState.set("tagId", current == null || id != current.longValue() ? boxedId : null);
         return unit;
      }
      case 5: {
         boolean enabled = (Boolean) arg;
         ((ContactSearchModel) receiver).events.send(new BooleanEvent((byte) 1, enabled));
         return unit;
      }
      case 6: {
         Boolean overdueOnly = (Boolean) arg;
         overdueOnly.getClass();
         ((ContactSearchModel) receiver).savedState.set("overdueOnly", overdueOnly);
         return unit;
      }
      case 7: {
         long id = ((Number) arg).longValue();
         ContactSearchModel model = (ContactSearchModel) receiver;
         boolean contained = model.contains(id);
         ResourceUtils.launch(Objects2.getViewModelScope(model), null, new LoadSelectionBlock(model, id, contained, null), 3);
         return unit;
      }
      case 8: {
         ((Set) arg).getClass();
         TagCache cache = (TagCache) receiver;
         // The entries are copied to a list while the lock is held, and the finally block releases
         // the lock before the copy is iterated.
         ReentrantLock lock = cache.lock;
         lock.lock();
         Iterable entries;
         try {
            entries = IterableHelpers.toList((Iterable) cache.entries.values());
         } finally {
            lock.unlock();
         }

         Iterator iterator = entries.iterator();
         if (iterator.hasNext()) {
            ((Entry) iterator.next()).getClass();
            throw null;
         }
         return unit;
      }
      case 9: {
         Throwable error = (Throwable) arg;
         ((ErrorReporter) receiver).report(error);
         return unit;
      }
      case 10: {
         boolean enabled = (Boolean) arg;
         ((StatusHolder) receiver).events.send(new BooleanEvent((byte) 4, enabled));
         return unit;
      }
      case 11: {
         int value = ((Number) arg).intValue();
         ((StatusHolder) receiver).events.send(new IntEvent(value, (byte) 7));
         return unit;
      }
      case 12: {
         int value = ((Number) arg).intValue();
         ((StatusHolder) receiver).events.send(new IntEvent(value, (byte) 6));
         return unit;
      }
      case 13: {
         int value = ((Number) arg).intValue();
         ((StatusHolder) receiver).events.send(new IntEvent(value, (byte) 4));
         return unit;
      }
      case 14: {
         int value = ((Number) arg).intValue();
         ((StatusHolder) receiver).events.send(new IntEvent(value, (byte) 9));
         return unit;
      }
      case 15: {
         Set values = (Set) arg;
         values.getClass();
         StatusHolder holder = (StatusHolder) receiver;
         holder.getClass();
         holder.events.send(new TaskDispatcher(values, (byte) 2));
         return unit;
      }
      case 16: {
         int value = ((Number) arg).intValue();
         StatusHolder holder = (StatusHolder) receiver;
         holder.events.send(new IntEvent(value, (byte) 8));
         // Variant 16 first sends its event and then launches a scan on the view-model scope.
         ResourceUtils.launch(Objects2.getViewModelScope(holder), null, new ScanBlock(holder, null, (byte) 17), 3);
         return unit;
      }
      case 17: {
         int value = ((Number) arg).intValue();
         ((StatusHolder) receiver).events.send(new IntEvent(value, (byte) 5));
         return unit;
      }
      case 18: {
         boolean enabled = (Boolean) arg;
         ((StatusHolder) receiver).events.send(new BooleanEvent((byte) 6, enabled));
         return unit;
      }
      case 19: {
         boolean enabled = (Boolean) arg;
         ((StatusHolder) receiver).events.send(new BooleanEvent((byte) 5, enabled));
         return unit;
      }
      case 20: {
         MergeMode mode = (MergeMode) arg;
         mode.getClass();
         StatusHolder holder = (StatusHolder) receiver;
         holder.getClass();
         MutableState pending = holder.pending;
         // A pending request is consumed once. The state is cleared before the launch, so a second
         // call finds null and does nothing.
         PendingRequest request = (PendingRequest) pending.getValue();
         if (request != null) {
            pending.setValue(null);
            ResourceUtils.launch(Objects2.getViewModelScope(holder), null, new ApplyRequest(holder, request, mode, null), 3);
         }
         return unit;
      }
      case 21: {
         boolean enabled = (Boolean) arg;
         ((StatusHolder) receiver).events.send(new BooleanEvent((byte) 2, enabled));
         return unit;
      }
      case 22: {
         int value = ((Number) arg).intValue();
         ((StatusHolder) receiver).events.send(new IntEvent(value, (byte) 3));
         return unit;
      }
      case 23: {
         boolean enabled = (Boolean) arg;
         ((StatusHolder) receiver).events.send(new BooleanEvent((byte) 3, enabled));
         return unit;
      }
      case 24: {
         int value = ((Number) arg).intValue();
         ((StatusHolder) receiver).events.send(new IntEvent(value, (byte) 2));
         return unit;
      }
      case 25: {
         String text = (String) arg;
         text.getClass();
         StatusHolder holder = (StatusHolder) receiver;
         holder.getClass();
         holder.events.send(new StringEvent(text, (byte) 20));
         return unit;
      }
      case 26: {
         Tag tag = (Tag) arg;
         tag.getClass();
         TagsViewModel viewModel = (TagsViewModel) receiver;
         viewModel.getClass();
         // The new TagsState is a copy of the current one carrying a TagUpdate built from the
         // tag's id, name and color.
         MutableState state = viewModel.state;
         Object value;
         // Retry until the state is swapped without a concurrent change
         while (!state.compareAndSet(value = state.getValue(), TagsState.copy((TagsState) value, null, new TagUpdate(tag.id, tag.name, tag.color, null), 3))) {
         }
         return unit;
      }
      case 27: {
         long id = ((Number) arg).longValue();
         TagsViewModel viewModel = (TagsViewModel) receiver;
         viewModel.getClass();
         ResourceUtils.launch(Objects2.getViewModelScope(viewModel), null, new ReloadBlock(viewModel, id, null, (byte) 1), 3);
         return unit;
      }
      case 28: {
         // The Offset arrives boxed and is unwrapped to its packed long. The update is launched
         // only when a ThemeState is found for the view model, and otherwise the call does
         // nothing.
         long offset = ((Offset) arg).packedValue;
         ThemeViewModel viewModel = (ThemeViewModel) receiver;
         viewModel.getClass();
         ThemeState state = (ThemeState) ResourceUtils.find(viewModel, ThemeStateKey.KEY);
         if (state != null) {
            OffsetHolder holder = new OffsetHolder(viewModel, offset);
            ResourceUtils.launch(viewModel.getScope(), null, new UpdateBlock(viewModel, offset, state, holder, null), 3);
         }
         return unit;
      }
      default: {
         // Every variant not listed above reaches this branch, and it must receive an
         // ActionFunction argument.
         ActionFunction action = (ActionFunction) arg;
         ((MenuSource) receiver).handler.dispatch(action);
         return unit;
      }
      }
   }
}
