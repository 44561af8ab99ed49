// Stand-in for the console/pipes library: the slide-out desk menu; this launcher provides none.
package indi.shinado.piping.addons.folder;

public interface AbsDeskMenu {
}
