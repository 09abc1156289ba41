// Stand-in for ZBar's Java binding: the symbols that a scan found.
package net.sourceforge.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
