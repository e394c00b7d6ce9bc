/*
 * Keyboard commands flagged by whether they show the keyboard: StartInput and ShowKeyboard do, and
 * the other two do not.
 */
package unnamed;

public enum SoftwareKeyboardCommand {
   StartInput(true),
   StopInput(false),
   ShowKeyboard(true),
   HideKeyboard(false);

   public final boolean showKeyboard;

   SoftwareKeyboardCommand(boolean showKeyboard) {
      this.showKeyboard = showKeyboard;
   }
}
