/*
 * Carries the full configuration of a text field's core node as an immutable value. createNode
 * builds a TextFieldCoreModifierNode from every field, and updateNode later pushes a new
 * configuration into an existing node instead of rebuilding it. An update copies all fields,
 * passes focus into the selection state, refreshes the selection controller, and moves the
 * delegate onto the new toolbar requester. It then either tears down background work or resets
 * state, depending on activity and focus. The node is invalidated only when one of the four shared
 * state objects changes. equals and hashCode cover every field, so an unchanged configuration
 * compares equal.
 */
package unnamed;

public final class TextFieldCoreModifier extends NodeElement {
   public final boolean isFocused;
   public final boolean isDragHovered;
   public final boolean isTouchDragInProgress;
   public final TextLayoutState textLayoutState;
   public final TextFieldState textFieldState;
   public final GestureDetector textFieldSelectionState;
   public final Brush cursorBrush;
   public final boolean writeable;
   public final Shape scrollState;
   public final Orientation orientation;
   public final ToolbarRequester toolbarRequester;
   public final PlatformSelectionBehaviors platformSelectionBehaviors;

   public TextFieldCoreModifier(boolean isFocused, boolean isDragHovered, boolean isTouchDragInProgress, TextLayoutState textLayoutState, TextFieldState textFieldState, GestureDetector textFieldSelectionState, Brush cursorBrush, boolean writeable, Shape scrollState, Orientation orientation, ToolbarRequester toolbarRequester, PlatformSelectionBehaviors platformSelectionBehaviors) {
      this.isFocused = isFocused;
      this.isDragHovered = isDragHovered;
      this.isTouchDragInProgress = isTouchDragInProgress;
      this.textLayoutState = textLayoutState;
      this.textFieldState = textFieldState;
      this.textFieldSelectionState = textFieldSelectionState;
      this.cursorBrush = cursorBrush;
      this.writeable = writeable;
      this.scrollState = scrollState;
      this.orientation = orientation;
      this.toolbarRequester = toolbarRequester;
      this.platformSelectionBehaviors = platformSelectionBehaviors;
   }

   /**
    * createNode passes every field through unchanged, so any field added here must also be copied
    * in updateNode or an existing node keeps the old value.
    */
   @Override
   public final ModifierNode createNode() {
      TextFieldCoreModifierNode node = new TextFieldCoreModifierNode(this.isFocused, this.isDragHovered, this.isTouchDragInProgress, this.textLayoutState, this.textFieldState, this.textFieldSelectionState, this.cursorBrush, this.writeable, this.scrollState, this.orientation, this.toolbarRequester, this.platformSelectionBehaviors);
      return node;
   }

   @Override
   public final void updateNode(ModifierNode modifierNode) {
      TextFieldCoreModifierNode node = (TextFieldCoreModifierNode) modifierNode;
      // Activity, focus and the old state objects are captured before anything is overwritten. The
      // branches below compare them with the new values to detect a node that has just become
      // active or focused, or whose state objects were swapped.
      boolean wasActive = node.isActive();
      boolean wasFocused = node.isFocused;
      TextFieldState oldTextFieldState = node.textFieldState;
      TextLayoutState oldTextLayoutState = node.textLayoutState;
      GestureDetector oldSelectionState = node.textFieldSelectionState;
      Shape oldScrollState = node.scrollState;
      boolean focused = this.isFocused;
      node.isFocused = focused;
      GestureDetector selectionState = this.textFieldSelectionState;
      // The selection state receives the new focus flag directly, before the controller update
      // below reads it.
      selectionState.focused = focused;
      boolean dragHovered = node.isDragHovered = this.isDragHovered;
      TextLayoutState layoutState = this.textLayoutState;
      node.textLayoutState = layoutState;
      TextFieldState fieldState = this.textFieldState;
      node.textFieldState = fieldState;
      node.textFieldSelectionState = selectionState;
      node.cursorBrush = this.cursorBrush;
      node.writeable = this.writeable;
      Shape scroll = node.scrollState = this.scrollState;
      node.orientation = this.orientation;
      ToolbarRequester requester = this.toolbarRequester;
      node.toolbarRequester = requester;
      node.platformSelectionBehaviors = this.platformSelectionBehaviors;
      // The last argument is true when any of the three flags is set. For example, an unfocused
      // field with a touch drag in progress still passes true.
      node.selectionController.update(fieldState, selectionState, layoutState, focused || dragHovered || this.isTouchDragInProgress);
      TextFieldDelegate delegate = node.delegate;
      // Move the delegate from its previous requester to the new one
      delegate.owner.owner = null;
      delegate.owner = requester;
      requester.owner = delegate;
      // The requester's attach state mirrors the delegate's attached flag, so a requester swapped
      // in while the delegate is attached starts out Attached.
      requester.state = delegate.attached ? AttachState.Attached : AttachState.Detached;

      // An inactive node gives up its background work. The job is cancelled and forgotten, and the
      // holder's reference is read and cleared in one getAndSet, so the disposable is disposed at
      // most once across repeated updates.
      if (!node.isActive()) {
         Cancellable job = node.job;
         if (job != null) {
            job.cancel(null);
         }

         node.job = null;
         JobRef holder = node.holder;
         if (holder != null) {
            Disposable disposable = (Disposable) holder.ref.getAndSet(null);
            if (disposable != null) {
               disposable.dispose(null);
            }
         }
      } else if (!wasFocused || !Objects2.equalsNullable(oldTextFieldState, fieldState) || !wasActive) {
         node.resetState();
      }

      // Invalidation depends only on the field, layout, selection and scroll states. A change in
      // cursor brush, writeable, orientation, requester or the three flags alone returns here
      // without invalidating.
      if (Objects2.equalsNullable(oldTextFieldState, fieldState) && Objects2.equalsNullable(oldTextLayoutState, layoutState) && Objects2.equalsNullable(oldSelectionState, selectionState) && Objects2.equalsNullable(oldScrollState, scroll)) {
         return;
      }
      ResourceUtils.invalidate(node);
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof TextFieldCoreModifier) {
            TextFieldCoreModifier that = (TextFieldCoreModifier) other;
            if (this.isFocused == that.isFocused && this.isDragHovered == that.isDragHovered && this.isTouchDragInProgress == that.isTouchDragInProgress && Objects2.equalsNullable(this.textLayoutState, that.textLayoutState) && Objects2.equalsNullable(this.textFieldState, that.textFieldState)) {
               // The selection state is compared by reference, unlike the other object fields,
               // which go through equals.
               if (this.textFieldSelectionState != that.textFieldSelectionState) {
                  return false;
               }
               if (this.cursorBrush.equals(that.cursorBrush) && this.writeable == that.writeable && Objects2.equalsNullable(this.scrollState, that.scrollState) && this.orientation == that.orientation && Objects2.equalsNullable(this.toolbarRequester, that.toolbarRequester)
                     && Objects2.equalsNullable(this.platformSelectionBehaviors, that.platformSelectionBehaviors)) {
                  return true;
               }
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // The hash starts from the three flags and folds in each later field in declaration order
      // with a factor of 31. platformSelectionBehaviors may be null, and then it adds 0.
      int flagsHash = HashUtils.combineHash(HashUtils.combineHash(Boolean.hashCode(this.isFocused) * 31, 31, this.isDragHovered), 31, this.isTouchDragInProgress);
      int layoutHash = (this.textLayoutState.hashCode() + flagsHash) * 31;
      int fieldHash = (this.textFieldState.hashCode() + layoutHash) * 31;
      int selectionHash = (this.textFieldSelectionState.hashCode() + fieldHash) * 31;
      int writeableHash = HashUtils.combineHash((this.cursorBrush.hashCode() + selectionHash) * 31, 31, this.writeable);
      int scrollHash = (this.scrollState.hashCode() + writeableHash) * 31;
      int orientationHash = (this.orientation.hashCode() + scrollHash) * 31;
      int requesterHash = (this.toolbarRequester.hashCode() + orientationHash) * 31;
      PlatformSelectionBehaviors behaviors = this.platformSelectionBehaviors;
      return requesterHash + (behaviors == null ? 0 : behaviors.hashCode());
   }

   @Override
   public final String toString() {
      return "TextFieldCoreModifier(isFocused=" + this.isFocused + ", isDragHovered=" + this.isDragHovered + ", isTouchDragInProgress=" + this.isTouchDragInProgress
            + ", textLayoutState=" + this.textLayoutState + ", textFieldState=" + this.textFieldState + ", textFieldSelectionState=" + this.textFieldSelectionState
            + ", cursorBrush=" + this.cursorBrush + ", writeable=" + this.writeable + ", scrollState=" + this.scrollState + ", orientation=" + this.orientation
            + ", toolbarRequester=" + this.toolbarRequester + ", platformSelectionBehaviors=" + this.platformSelectionBehaviors + ")";
   }
}
