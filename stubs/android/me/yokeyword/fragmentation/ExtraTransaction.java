package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Fragmentation's ExtraTransaction (a transaction builder bound to one fragment).
 * The app only names the type; none of its builder methods is called.
 */
public class ExtraTransaction {
    final Fragment fragment;

    ExtraTransaction(Fragment fragment) {
        this.fragment = fragment;
    }
}
