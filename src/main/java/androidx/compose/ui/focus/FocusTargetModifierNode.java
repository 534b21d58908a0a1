/*
 * A focus target node in a modifier chain that keeps its state in C (Inactive, Active,
 * ActiveParent, Captured). K builds a fresh p_2 with default values. It then walks upward through
 * this node's chain and the chains of enclosing layout nodes, letting each q_2 ancestor write into
 * it until a node with kind bit 1024 is reached. L computes these properties through c1_2.a and
 * FocusTargetModifierNode$a. M passes each e_2 ancestor to the focus owner. l returns the value
 * from the nearest ancestor j1.f_2 that answers I(scope), else scope.a.invoke().
 */
package androidx.compose.ui.focus;

import im.l_2;
import im.z_2;

import k1.a0_2;
import k1.b1_2;
import k1.c1_2;
import k1.i_2;
import k1.l0_2;
import k1.o0_2;

import q0.f_2;

import t0.e_2;
import t0.m_2;
import t0.n_2;
import t0.o_2;
import t0.p_2;
import t0.q_2;
import t0.t_2;
import t0.y_2;

public final class FocusTargetModifierNode extends f_2.c_2 implements b1_2, j1.f_2 {
    /**
     * Starts Inactive; J moves ActiveParent back to Inactive, and k compares it before and after
     * L().
     */
    public y_2 C = y_2.Inactive;

    /**
     * Stateless singleton element: a() creates a new node and c() returns the given node
     * unchanged, because there is nothing to copy into it.
     */
    public static final class FocusTargetModifierElement extends l0_2<FocusTargetModifierNode> {
        public static final FocusTargetModifierElement n = new FocusTargetModifierElement();

        private FocusTargetModifierElement() {
        }

        /**
         * Only the singleton instance exists, so identity equality and a fixed hash code agree.
         */
        public boolean equals(Object other) {
            return other == this;
        }

        public int hashCode() {
            return 1739042953;
        }

        @Override // k1.l0_2
        public FocusTargetModifierNode a() {
            return new FocusTargetModifierNode();
        }

        @Override // k1.l0_2
        public FocusTargetModifierNode c(FocusTargetModifierNode node) {
            l_2.f(node, "node");
            return node;
        }
    }

    /**
     * Defaults are set first and ancestors override them in walk order, nearest first, so a q_2
     * farther up runs after nearer ones.
     */
    public final p_2 K() {
        p_2 properties = new p_2();
        properties.a = true;
        t_2 defaultValue = t_2.b;
        properties.b = defaultValue;
        properties.c = defaultValue;
        properties.d = defaultValue;
        properties.e = defaultValue;
        properties.f = defaultValue;
        properties.g = defaultValue;
        properties.h = defaultValue;
        properties.i = defaultValue;
        properties.j = n_2.n;
        properties.k = o_2.n;
        f_2.c_2 self = this.n;
        // The walk needs the node to be attached; a detached node gets IllegalStateException.
        if (!self.B) {
            throw new IllegalStateException("Check failed.".toString());
        }
        // Walk up the ancestors, applying property modifiers until the next 1024-kind node is reached.
        f_2.c_2 current = self.v;
        a0_2 layoutNode = i_2.e(this);
        while (layoutNode != null) {
            // A layout node whose aggregate mask has neither bit is skipped without visiting its
            // nodes.
            if ((layoutNode.T.e.u & 3072) != 0) {
                for (; current != null; current = current.v) {
                    int kindSet = current.t;
                    if ((kindSet & 3072) != 0) {
                        if ((kindSet & 1024) != 0) {
                            return properties;
                        }
                        if (!(current instanceof q_2)) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        ((q_2) current).a(properties);
                    }
                }
            }
            // Moves to the parent layout node and continues from nodes.d of its chain; with no
            // parent the loop ends.
            layoutNode = layoutNode.z();
            if (layoutNode != null) {
                o0_2 nodes = layoutNode.T;
                if (nodes != null) {
                    current = nodes.d;
                    continue;
                }
            }
            current = null;
        }
        // Reached when no ancestor has bit 1024, after every q_2 up to the root has been applied.
        return properties;
    }

    /**
     * Acts only while C is Active or Captured; other states do nothing.
     */
    public final void L() {
        y_2 state = this.C;
        if (state == y_2.Active || state == y_2.Captured) {
            z_2<m_2> propertiesRef = new z_2<>();
            // The callback stores K() in propertiesRef.n. The value is read after c1_2.a returns,
            // and a value that is still null ends in l_2.l and a thrown null.
            c1_2.a(this, new FocusTargetModifierNode$a(propertiesRef, this));
            Object properties = propertiesRef.n;
            if (properties == null) {
                l_2.l("focusProperties");
                throw null;
            }
            // A false b() leads to l(true) on the focus owner, the same call J makes for an Active
            // or Captured node.
            if (!((m_2) properties).b()) {
                i_2.f(this).getFocusOwner().l(true);
            }
        }
    }

    public final void M() {
        f_2.c_2 self = this.n;
        if (!self.B) {
            throw new IllegalStateException("Check failed.".toString());
        }
        f_2.c_2 current = self.v;
        a0_2 layoutNode = i_2.e(this);
        while (layoutNode != null) {
            if ((layoutNode.T.e.u & 5120) != 0) {
                for (; current != null; current = current.v) {
                    int kindSet = current.t;
                    // Unlike K, nodes with bit 1024 are skipped instead of ending the walk, so
                    // every e_2 ancestor up to the root is passed to the owner's k().
                    if ((kindSet & 5120) != 0 && (kindSet & 1024) == 0) {
                        if (!(current instanceof e_2)) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        i_2.f(this).getFocusOwner().k((e_2) current);
                    }
                }
            }
            layoutNode = layoutNode.z();
            if (layoutNode != null) {
                o0_2 nodes = layoutNode.T;
                if (nodes != null) {
                    current = nodes.d;
                    continue;
                }
            }
            current = null;
        }
    }

    @Override // j1.f_2
    public bh.a_2 e() {
        return j1.b_2.a;
    }

    @Override
    public void J() {
        // Active or Captured calls the owner's l(true) and leaves C unchanged. ActiveParent runs M
        // and then sets Inactive. Inactive runs only M. Any other state does nothing.
        y_2 state = this.C;
        if (state == y_2.Active || state == y_2.Captured) {
            i_2.f(this).getFocusOwner().l(true);
            return;
        }
        y_2 activeParent = y_2.ActiveParent;
        y_2 inactive = y_2.Inactive;
        if (state == activeParent) {
            M();
            this.C = inactive;
        } else if (state == inactive) {
            M();
        }
    }

    @Override
    public void k() {
        // t0.f_2.b runs only when l_2.a finds C different after L() than before; an unchanged C
        // returns early.
        y_2 previousState = this.C;
        L();
        if (l_2.a(previousState, this.C)) {
            return;
        }
        t0.f_2.b(this);
    }

    @Override
    public Object l(j1.i_2 scope) {
        // The receiver must be attached, else IllegalArgumentException.
        l_2.f(scope, "<this>");
        f_2.c_2 self = this.n;
        boolean attached = self.B;
        if (!attached) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (!attached) {
            throw new IllegalStateException("Check failed.".toString());
        }
        f_2.c_2 current = self.v;
        a0_2 layoutNode = i_2.e(this);
        while (layoutNode != null) {
            if ((layoutNode.T.e.u & 32) != 0) {
                for (; current != null; current = current.v) {
                    // Only nodes with bit 32 that are j1.f_2 are asked. The first whose e()
                    // answers I(scope) true supplies M(scope), so nearer providers shadow farther
                    // ones.
                    if ((current.t & 32) != 0 && current instanceof j1.f_2) {
                        j1.f_2 provider = (j1.f_2) current;
                        if (provider.e().I(scope)) {
                            return provider.e().M(scope);
                        }
                    }
                }
            }
            layoutNode = layoutNode.z();
            if (layoutNode != null) {
                o0_2 nodes = layoutNode.T;
                if (nodes != null) {
                    current = nodes.d;
                    continue;
                }
            }
            current = null;
        }
        // No ancestor answered true, so scope.a produces the result.
        return scope.a.invoke();
    }
}
