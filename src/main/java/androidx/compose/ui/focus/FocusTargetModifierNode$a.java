/*
 * Zero-argument callback that stores the result of K() from the captured FocusTargetModifierNode
 * in the captured holder's n field and then returns x_2.a. L() passes it to c1_2.a.
 */
package androidx.compose.ui.focus;

import im.m_2;
import im.z_2;

import ul.x_2;

import hm.a_2;

public final class FocusTargetModifierNode$a extends m_2 implements a_2<Object> {
    public final z_2<t0.m_2> val$n;
    public final FocusTargetModifierNode val$t;

    public FocusTargetModifierNode$a(z_2<t0.m_2> ref, FocusTargetModifierNode node) {
        super(0);
        this.val$n = ref;
        this.val$t = node;
    }

    @Override
    public final Object invoke() {
        this.val$n.n = this.val$t.K();
        return x_2.a;
    }
}
