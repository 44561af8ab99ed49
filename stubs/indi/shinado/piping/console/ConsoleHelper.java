// Stand-in for the console/pipes library: turns what is typed into results, runs the chosen one, and keeps
// the history of inputs.
package indi.shinado.piping.console;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.util.ArrayList;
import java.util.List;

public class ConsoleHelper implements IConsoleHelper, TextWatcher {

    public interface ResultCallback {
        void onResult(List<Pipe> results, Instruction instruction);
    }

    private final Console console;
    private final AbsPipeManager pipeManager;
    private final ResultCallback callback;
    private EditText input;
    private Pipe previous;
    private List<Pipe> results = new ArrayList<>();
    private final ArrayList<String> history = new ArrayList<>();
    private int historyIndex = 0;

    public ConsoleHelper(Console console, AbsPipeManager pipeManager, ResultCallback callback) {
        this.console = console;
        this.pipeManager = pipeManager;
        this.callback = callback;
        pipeManager.setConsoleHelper(this);
    }

    /**
     * Follows the text of this input field from now on.
     */
    public void bindInput(EditText input) {
        if (this.input != null) {
            this.input.removeTextChangedListener(this);
        }
        this.input = input;
        input.addTextChangedListener(this);
    }

    /**
     * "a->b" links the first result of "a" to the results of "b"; a leading "->" links the result
     * given to addAsPrevious.
     */
    public void onInput(String text) {
        String[] parts = text.split("->", -1);
        Pipe linked = parts.length > 1 && parts[0].trim().isEmpty() ? previous : null;
        boolean broken = false;
        for (int i = 0; i < parts.length - 1 && !broken; i++) {
            if (!parts[i].trim().isEmpty()) {
                List<Pipe> found = pipeManager.search(new Instruction(parts[i].trim(), linked));
                linked = found.isEmpty() ? null : found.get(0);
                broken = linked == null;
            }
        }
        Instruction instruction = new Instruction(parts[parts.length - 1].trim(), linked);
        show(broken || instruction.isEmpty() ? new ArrayList<Pipe>() : pipeManager.search(instruction), instruction);
    }

    private void show(List<Pipe> results, Instruction instruction) {
        this.results = results;
        callback.onResult(results, instruction);
    }

    public void addAsPrevious(Pipe pipe) {
        previous = pipe;
    }

    /**
     * Offers what can be done with the pipe: the results that take it as input.
     */
    @Override
    public void selectOnLongPress(Pipe pipe) {
        Instruction instruction = new Instruction("", pipe);
        show(pipeManager.search(instruction), instruction);
    }

    /**
     * Runs the first result; with none, nothing runs.
     */
    public void onEnter() {
        if (!results.isEmpty()) {
            execute(results.get(0));
        }
    }

    @Override
    public void execute(Pipe pipe) {
        String text = input == null ? "" : input.getText().toString();
        if (!text.isEmpty()) {
            history.add(text);
        }
        historyIndex = history.size();
        console.onEnter(pipe);
    }

    public void onUpArrow() {
        if (historyIndex > 0) {
            historyIndex--;
            setInput(history.get(historyIndex));
        }
    }

    public void onDownArrow() {
        if (historyIndex < history.size()) {
            historyIndex++;
            setInput(historyIndex < history.size() ? history.get(historyIndex) : "");
        }
    }

    private void setInput(String text) {
        if (input != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
    }

    /**
     * Empties the input and the results for a new search.
     */
    public void reset() {
        previous = null;
        historyIndex = history.size();
        if (input != null && input.length() > 0) {
            input.setText("");
        } else {
            onInput("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onInput(s.toString());
    }
}
