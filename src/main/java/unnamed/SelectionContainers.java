/*
 * Provides selection colors and a selection container. Two maps prebuilt at class load hold one
 * ColorProvider per color key, one map for the enabled case and one for the disabled case, and
 * resolveSelectionColors looks keys up in them. drawSelection picks a color key from the mapper's
 * source before resolving what to draw. SelectionContainer emits a single composable node carrying
 * the default text style, composition locals, modifier and key hash.
 */
package unnamed;

public abstract class SelectionContainers {
   /**
    * Both maps are filled once at class initialization with the same nine keys and differ only in
    * the enabled flag.
    */
   public static final ArrayMap ColorsEnabled = createOverrideColors(true);
   public static final ArrayMap ColorsDisabled = createOverrideColors(false);
   public static final TextStyle DefaultTextStyle;

   static {
      DefaultTextStyle = TextStyle.DEFAULT;
   }

   public static final void SelectionContainer(ComposeModifier modifier, Composer composer, int changed) {
      composer.startRestartGroup(-211209833);
      // dirty holds 4 when the composer reports the modifier changed and 2 otherwise, combined
      // with the caller's changed bits.
      int dirty = (composer.changed(modifier) ? 4 : 2) | changed;
      if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
         int keyHash = Long.hashCode(composer.compositeKeyHash);
         Modifier resolved = ComposeHelpers.resolveModifierWithKey(composer, modifier);
         CompositionLocalMap locals = composer.currentCompositionLocalMap();
         UiNode.COMPANION.getClass();
         composer.startReusableNode();
         // While inserting, a new node is created. Otherwise the existing node at this position is
         // reused, and the setters below update it in place.
         if (composer.inserting) {
            composer.createNode(ComposeNodeFactory.Constructor);
         } else {
            composer.useNode();
         }

         StateFactory.set(NodeDefaults.SetTextStyle, composer, DefaultTextStyle);
         StateFactory.set(NodeDefaults.SetCompositionLocalMap, composer, locals);
         StateFactory.reconcile(composer);
         StateFactory.set(NodeDefaults.SetModifier, composer, resolved);
         Integer boxedHash = keyHash;
         StateFactory.set(NodeDefaults.SetCompositeKeyHash, composer, boxedHash);
         composer.endNode(true);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         // The restart block captures the modifier and changed bits so that this group can be
         // recomposed on its own.
         scope.updateBlock = new ComposableUpdate(modifier, changed, (byte) 0);
      }
   }

   public static final ArrayMap createOverrideColors(boolean enabled) {
      ArrayMap map = new ArrayMap(9);
      ColorKey first = NodeDefaults.firstKey;
      map.put(first, new ColorProvider(first, enabled));
      ColorKey second = NodeDefaults.secondKey;
      map.put(second, new ColorProvider(second, enabled));
      ColorKey third = NodeDefaults.thirdKey;
      map.put(third, new ColorProvider(third, enabled));
      ColorKey fourth = NodeDefaults.fourthKey;
      map.put(fourth, new ColorProvider(fourth, enabled));
      ColorKey fifth = NodeDefaults.fifthKey;
      map.put(fifth, new ColorProvider(fifth, enabled));
      ColorKey sixth = NodeDefaults.sixthKey;
      map.put(sixth, new ColorProvider(sixth, enabled));
      ColorKey seventh = NodeDefaults.seventhKey;
      map.put(seventh, new ColorProvider(seventh, enabled));
      ColorKey eighth = NodeDefaults.eighthKey;
      map.put(eighth, new ColorProvider(eighth, enabled));
      ColorKey ninth = NodeDefaults.ninthKey;
      map.put(ninth, new ColorProvider(ninth, enabled));
      return map;
   }

   public static final ColorResolver resolveSelectionColors(ColorKey key, boolean enabled) {
      ColorResolver resolver = (ColorResolver) (enabled ? ColorsEnabled : ColorsDisabled).get(key);
      // A key outside the nine prebuilt ones gets a new ColorProvider on every call instead of a
      // cached one.
      return resolver == null ? new ColorProvider(key, enabled) : resolver;
   }

   public static final void drawSelection(DrawScope scope, Region region, Mapper mapper, DrawStyle style, int start, int end, ColorKey fallback) {
      Object source = mapper.getSource();
      ColorOverrideSource override;
      if (source instanceof ColorOverrideSource) {
         override = (ColorOverrideSource) source;
      } else {
         override = null;
      }

      // For example, start 3 and end 7 pack to (3 << 32) | 7. Masking with 0xffffffffL stops a
      // negative end from filling the high half with ones.
      ColorKey key;
      // The fallback key is used when the source is not a ColorOverrideSource or when its colors
      // field is null.
      if (override == null || (key = override.colors) == null) {
         key = fallback;
      }

      // Both positions are packed as two 32-bit ints into one long
      DrawScope.draw(scope, region, key.resolve((long) region.start << 32 | region.end & 0xffffffffL, (long) start << 32 | end & 0xffffffffL, style));
   }
}
