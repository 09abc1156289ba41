// Stand-in for ZBar's Java binding: the config that the app sets.
package net.sourceforge.zbar;

public class Config {
    public static final int ENABLE = 0;
}
