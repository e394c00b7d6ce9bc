/*
 * Three-argument callback that receives a card key and a composer, works out which card the
 * session currently expects, and renders a fixed-height frame around a content lambda. The
 * session's status index decides the expected card and the open state. A semantics setter is
 * remembered once per composition slot so recompositions reuse it. The third argument is only
 * unboxed. Every captured field is passed on unchanged to GiftCountsContent together with the
 * derived flags.
 */
package unnamed;

public final class GiftCountsSection implements TriFunction {
    public final EventSink session;
    public final CardsState cardState;
    public final Holder ideasLabel;
    public final Holder boughtLabel;
    public final boolean showSummary;
    public final Handle onAction;
    public final Holder ideasCount;
    public final Holder boughtCount;

    public GiftCountsSection(EventSink session, CardsState cardState, Holder ideasLabel, Holder boughtLabel,
            boolean showSummary, Handle onAction, Holder ideasCount, Holder boughtCount) {
        this.session = session;
        this.cardState = cardState;
        this.ideasLabel = ideasLabel;
        this.boughtLabel = boughtLabel;
        this.showSummary = showSummary;
        this.onAction = onAction;
        this.ideasCount = ideasCount;
        this.boughtCount = boughtCount;
    }

    @Override
    public final Object invoke(Object a1, Object a2, Object a3) {
        CardKey sharedState = (CardKey) a1;
        Composer $composer = (Composer) a2;
        ((Integer) a3).getClass();

        EventSink session = this.session;
        // Index 1 expects FIRST_CARD and any other index SECOND_CARD, so pausedToSecond is true
        // only when the incoming key is that expected card.
        CardKey expectedState = session.status.currentIndex() == 1 ? GiftCards.FIRST_CARD : GiftCards.SECOND_CARD;
        StatusHolder status = session.status;
        boolean pausedToSecond = sharedState == expectedState;
        boolean hasSecondCard = status.currentIndex() == 1;
        // revealOpen needs both the expanded flag and index 0, so with index 1 it stays false even
        // when expanded.
        boolean revealOpen = status.expanded && status.currentIndex() == 0;

        ModifierChain heightValue = SizeModifiers.height(ModifierRoot.EMPTY, 256.0F);
        // Remembered semantics block, created once per composition slot
        Object semanticsBlock = $composer.rememberedValue();
        // An UNINITIALIZED slot means this is the first pass: the setter is built and stored, and
        // later passes read the stored one back.
        if (semanticsBlock == Sentinels.UNINITIALIZED) {
            semanticsBlock = new SemanticsSetter((byte) 6);
            $composer.updateRememberedValue(semanticsBlock);
        }

        GiftCards.frame(SemanticsModifiers.semantics(heightValue, false, (ActionFunction) semanticsBlock), 0.39453125F,
                ColumnNames.composableLambda(-99063847,
                        new GiftCountsContent(cardState, sharedState, revealOpen, session, hasSecondCard,
                                ideasLabel, boughtLabel, showSummary, onAction, pausedToSecond,
                                ideasCount, boughtCount),
                        $composer),
                $composer, 384);
        return Unit.INSTANCE;
    }
}
