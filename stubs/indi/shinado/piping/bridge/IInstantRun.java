// Stand-in for the console/pipes library: what the hosting app asks of a launcher about instant runs.
package indi.shinado.piping.bridge;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

import java.util.ArrayList;

public interface IInstantRun {

    ArrayList<InstantEntity> getInstantRunnable();

    void updateInstantRuns();
}
