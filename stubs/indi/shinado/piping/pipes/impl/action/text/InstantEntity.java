// Stand-in for the console/pipes library: an instant-run entry (name and script) handed to the hosting app.
package indi.shinado.piping.pipes.impl.action.text;

public class InstantEntity {

    public final String name;
    public final String script;

    public InstantEntity(String name, String script) {
        this.name = name;
        this.script = script;
    }
}
