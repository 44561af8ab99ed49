// Stand-in for the console/pipes library: what can be done with a result it is linked to: $add and
// $remove (the folder), $uninstall, $share and $info.
package indi.shinado.piping.pipes.impl.manage;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ShareIntent;
import com.ss.aris.open.pipes.pri.PRI;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OptionPipe extends BasePipe {

    private static final String[] OPTIONS = {"add", "remove", "uninstall", "share", "info"};

    public OptionPipe(int id) {
        super(id);
    }

    /**
     * Offered only after a result to act on; all of them when nothing more is typed.
     */
    @Override
    public List<Pipe> search(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        if (instruction.previous != null) {
            for (String option : OPTIONS) {
                // found by the name shown ("$share") or without its "$" ("share")
                if (matches(option, instruction.body) || matches("$" + option, instruction.body)) {
                    results.add(new Pipe(id, "$" + option, "$" + option, this));
                }
            }
        }
        return results;
    }

    @Override
    public void startExecution(Pipe pipe) {
        Pipe target = pipe.getPrevious().get();
        if (target == null) {
            return;
        }
        Uri packageUri = Uri.parse("package:" + target.getExecutable().split(",")[0]);
        switch (pipe.getExecutable()) {
            case "$add":
                AliasPipe.of(pipeManager).add(target);
                EventBus.getDefault().post(new OnAppAddEvent(target));
                break;
            case "$remove":
                AliasPipe.of(pipeManager).remove(target);
                EventBus.getDefault().post(new OnAppRemoveEvent(target));
                break;
            case "$uninstall":
                start(new Intent(Intent.ACTION_DELETE, packageUri));
                break;
            case "$share":
                start(ShareIntent.from(new PRI("share", target.getDisplayName()).toString()).toIntent());
                break;
            case "$info":
                start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
                break;
        }
    }

    private void start(Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
