/*
 * Clickable text span that keeps a link action; onClick only checks that the action is non-null.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final LinkAction action;

    public LinkSpan(LinkAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View widget) {
        this.action.getClass();
    }
}
