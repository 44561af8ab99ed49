/*
 * Turns each MessageItem into one of three row kinds and binds it: a widget container, typed or
 * plain text, or a feed card. Each item gets its kind when it is added, from the head of the PRI
 * its value parses to, and binding then renders by that kind. Widget views and their widgets are
 * cached by adapter position and reused on rebind until clearMessages empties the caches. Two
 * position sets make a typed message animate once, so later rebinds only set its final text, while
 * resetItem makes a position type again.
 */
package com.ss.arison.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.graphics.ColorUtils;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ShareIntent;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.util.Logger;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.R;
import com.ss.arison.views.AutoTypeTextView;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.ScriptExecutor;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MessageAdapter extends BaseMultiItemQuickAdapter {

    // Item kinds, registered to layouts in the constructor; MessageItem starts with TEXT's value
    // 1.
    static final int CONTAINER = 0, TEXT = 1, FEED = 2;

    // Widget view and its widget, keyed by adapter position; entries stay until clearMessages, so
    // a position keeps its widget across rebinds.
    private SparseArray<View> viewCache = new SparseArray<>();
    private SparseArray<ArisWidget> widgetCache = new SparseArray<>();

    private String feedFormat;
    private int clickableStyle;

    private int textSize = 11, textColor = Color.WHITE;
    private Typeface typeface  = null;

    // typingPositions holds positions whose animation is still running, and executedPositions
    // holds those whose animation has started at least once; a typed TEXT item is animated only
    // when its position is absent from executedPositions.
    private HashSet<Integer> typingPositions = new HashSet<>();
    private HashSet<Integer> executedPositions = new HashSet<>();

    protected Context context;
    protected Console console;
    private AbsPipeManager pipeManager;
    private RecyclerDisplayView displayView;
    private BaseWidgetsProvider widgetsProvider;

    public MessageAdapter(Context context, RecyclerDisplayView displayView, Console console, BaseWidgetsProvider widgetsProvider, AbsPipeManager pipeManager) {
        super(new ArrayList());

        this.context = context;
        this.displayView = displayView;
        this.console = console;
        this.widgetsProvider = widgetsProvider;
        this.pipeManager = pipeManager;

        InternalConfigs configs = new InternalConfigs(context);
        feedFormat = configs.getFeedFormat();
        clickableStyle = configs.getClickableFeedStyle();

        addItemType(TEXT, R.layout.item_type_text);

        //allow default widget type;
        addItemType(CONTAINER, R.layout.item_type_container);
        // The configured clickable style picks the feed layout; styles 0 and 4 share the code
        // layout, and any other value registers no FEED layout.
        switch (clickableStyle){
            case 0:
                addItemType(FEED, R.layout.item_type_feed_code);
                break;
            case 1:
                addItemType(FEED, R.layout.item_type_feed_line);
                break;
            case 2:
                addItemType(FEED, R.layout.item_type_feed_rect);
                break;
            case 3:
                addItemType(FEED, R.layout.item_type_feed_dim_background);
                break;
            case 4:
                addItemType(FEED, R.layout.item_type_feed_code);
                break;
        }
    }

    // Style 4 uses the configured feed format when it contains $s, replacing $h with the title, $s
    // with the content and $t with a 12-hour hh:mm:ss time, then parsing the result as HTML. For
    // example, "<b>$h</b> $s" with title Mail and content Hi gives a bold Mail followed by Hi.
    // Without $s it shows title:content, and every other style shows title and content on two
    // lines.
    private CharSequence formatFeedText(FeedEntry entry){
        CharSequence s;
        if(clickableStyle == 4){
            if(!feedFormat.contains("$s")){
                s = entry.title + ":" + entry.content;
            } else {
                String time = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(new Date(entry.timestamp));
                s = Html.fromHtml(feedFormat.replace("$h", entry.title).replace("$s", entry.content).replace("$t", time));
            }
        } else {
            s = (entry.title + "\n" + entry.content);
        }
        return s;
    }

    // When typing ends, the position leaves typingPositions so later binds set the text directly,
    // the list scrolls down, and the item's own callback, if any, fires. Without a tag the default
    // TypingOption is used.
    private void typeMessage(AutoTypeTextView view, CharSequence s, int position, MessageItem item){
        AutoTypeTag tag = item.typeTag;
        view.type(s, new OnMessageDisplayedCallback() {
            @Override
            public void onMessageDisplayed() {
                typingPositions.remove(position);
                if(displayView != null){
                    displayView.scrollDown();
                }

                if(tag != null && tag.callback != null){
                    tag.callback.onMessageDisplayed();
                }
            }
        }, tag == null ? new TypingOption() : tag.option, new AutoTypeTextView.LineCallback() {
            @Override
            public void onLineTyped() {
                // Items from init scripts do not scroll the list on each typed line.
                if(!item.initialized && displayView != null){
                    displayView.scrollDown();
                }
            }
        });
    }

    // A head the widgets provider knows wins over com.ss.feed, making the item a CONTAINER; values
    // that don't parse as a PRI, or that carry any other head, are TEXT.
    private int resolveItemType(MessageItem item){

        int type = TEXT;
        PRI pri = PRI.parse(item.value);
        if(pri != null){
            if(widgetsProvider != null && widgetsProvider.contains(pri.head)){
                type = CONTAINER;
            } else if("com.ss.feed".equals(pri.head)){
                type = FEED;
            }
        }

        Log.d("NotificationService", "type: " + type);
        return type;
    }

    public void setTextColor(int color){
        this.textColor = color;
        notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    // Keeps a running index so each item whose script uses the pipe is reset at its own position
    // and is retyped on its next bind.
    void refreshItemsForPipe(Pipe pipe) {

        int i = 0;
        for(MessageItem messageItem : (List<MessageItem>)getData()){
            if(ScriptExecutor.containsPipe(messageItem.value, pipe)){
                resetItem(i);
            }
            i++;
        }
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    protected void bindItem(ZViewHolder holder, final MessageItem item){
        // The position comes from the holder, so the typing sets and the widget caches are keyed
        // by where the row currently sits.
        int position = holder.getAdapterPosition();
        if(item.getItemType() == TEXT){

            AutoTypeTextView textView = holder.getView(R.id.textView);

            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            if(typeface != null){
                textView.setTypeface(typeface);
            }


            PRI pri = PRI.parse(item.value);
            if(pri != null){

                if("admin.ss.init".equals(pri.head)){
                    // Marking init items lets clearMessages(false) keep them and stops per-line
                    // scrolling while they type.
                    item.initialized = true;
                }

                if("admin.ss.type".equals(pri.head) || "admin.ss.init".equals(pri.head)){

                    // The first bind at this position starts the animation, typing the stored
                    // display text if there is one, else the PRI's value.
                    if(!executedPositions.contains(position)){

                        executedPositions.add(position);
                        Logger.d(TAG, position + ". already executed: " + item.value);
                        typingPositions.add(position);
                        //this item is being typed
                        if (item.display.toString().isEmpty()) {
                            //first run type
                            Logger.d(TAG, position + ". empty: ");
                            typeMessage(textView, pri.value, position, item);
                        } else {
                            Logger.d(TAG, position + ". not empty: ");
                            typeMessage(textView, item.display, position, item);
                        }
                    } else if(!typingPositions.contains(position)){
                        Logger.d(TAG, position + ". displayed, setText: " + item.value);
                        //this item is in normal state
                        if (item.display.toString().isEmpty()) {
                            //force set text
                            Logger.d(TAG, position + ". empty: ");
                            textView.setText(Html.fromHtml(pri.value.replaceAll("\n", "<br/>")));
                        } else {
                            Logger.d(TAG, position + ". not empty: ");
                            textView.setText(item.display);
                        }
                    }
                } else {
                    // Other PRI heads, like unparsed values below, are shown as HTML of the raw
                    // value, with newlines turned into <br/>.
                    Logger.d(TAG, position + ". format error, setText: " + item.value);
                    textView.setText(Html.fromHtml(item.value.replaceAll("\n", "<br/>")));
                }
            } else {
                Logger.d(TAG, position + ". another head, setText: " + item.value);
                textView.setText(Html.fromHtml(item.value.replaceAll("\n", "<br/>")));
            }

            holder.setOnClickListener(R.id.textView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a console that supports locking is locked;
                    // otherwise the item's pipe, if any, runs.
                    if((console instanceof ILock && ((ILock) console).isLocked())){
                        return;
                    }

                    if (item.pipe != null) {
                        item.pipe.startExecution();
                    }
                }
            });
        } else if(item.getItemType() == FEED){
            PRI pri = PRI.parse(item.value);
            if(pri != null){

                final FeedEntry entry = new FeedEntry(pri, item.timestamp);
                TextView title = holder.getView(R.id.feed_title);
                TextView feedTime = holder.getView(R.id.feed_time);

                //bind text color
                title.setTextColor(textColor);
                title.setTextSize(textSize);

                ViewGroup contentLyt = holder.getView(R.id.feed_content_lyt);
                // Content that yields a widget fills the body. Otherwise a fresh text view is
                // inflated and replaces whatever the recycled layout holds, colored textColor at
                // alpha 187 of 255 so it is dimmer than the title.
                if(!showWidget(holder.getAdapterPosition(), contentLyt, entry.content)) {
                    TextView feedContent = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_feed_content_text, contentLyt, false);
                    contentLyt.removeAllViews();
                    contentLyt.addView(feedContent);

                    //bind text color
                    feedContent.setTextColor(ColorUtils.setAlphaComponent(textColor, 187));
                    feedContent.setTextSize(textSize);

                    feedContent.setText(formatFeedText(entry));
                    if(typeface != null){
                        feedContent.setTypeface(typeface);
                    }
                }

                feedTime.setTextSize(textSize);

                if(typeface != null){
                    title.setTypeface(typeface);
                    feedTime.setTypeface(typeface);
                }

                title.setText(entry.name);
                // The timestamp shows as a full 24-hour date and time, unlike the 12-hour time
                // used in formatted feed text.
                feedTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(entry.timestamp)));

                holder.setOnClickListener(R.id.feed_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if((console instanceof ILock && ((ILock) console).isLocked())){
                            return;
                        }

                        // A feed with an action opens it as a share intent and skips the pipe, and
                        // an action ShareIntent can't read does nothing; the pipe runs only when
                        // the action is null.
                        if(entry.action != null){
                            ShareIntent action = ShareIntent.from(entry.action);
                            if(action != null){
                                mContext.startActivity(action.toIntent());
                            }
                        } else {
                            if(item.pipe != null){
                                item.pipe.startExecution();
                            }
                        }
                    }
                });
            }
        } else {
            // Container rows build their widget from the whole item value.
            ViewGroup view = holder.getView(R.id.container);
            showWidget(holder.getAdapterPosition(), view, item.value);
        }
    }

    // prepareItem assigns the item's kind before it is stored; here it returns true, so every item
    // is added, while a subclass returning false would drop it.
    public void addMessage(MessageItem item){
        if(prepareItem(item)){
            super.addData(item);
        }
    }

    void clearMessages(boolean includeInitScripts){
        // Removes from the end so removals don't shift indices still to be visited; init-script
        // items survive unless includeInitScripts is set.
        for(int index = getData().size() -1; index >= 0; index--){
            MessageItem messageItem = (MessageItem) getData().get(index);
            Logger.d(TAG, "clear: " + messageItem.initialized + " " + messageItem.value);
            if(includeInitScripts || !messageItem.initialized){
                getData().remove(index);
            }
        }

        // Only init-script items stay, each already typed, so their new positions count as
        // executed. They are text items, so no widget view is cached for them.
        executedPositions.clear();
        for(int i = 0; i < getData().size(); i++){
            executedPositions.add(i);
        }
        viewCache.clear();
        widgetCache.clear();
        notifyDataSetChanged();
    }

    // Returns false only when no view is cached and the provider has no widget for input, letting
    // the caller fall back to text. A new widget is created and resumed, but its view is built and
    // cached only when input parses as a PRI; otherwise nothing is attached and true is still
    // returned.
    protected boolean showWidget(int position, final ViewGroup container, String input){
        View v = viewCache.get(position);

        if(v == null){
            ArisWidget widget = widgetsProvider.getWidgetFromInput(input);

            if(widget == null){
                return false;
            }

            widget.onCreate(container.getContext(), console);
            widget.onResume();

            PRI pri = PRI.parse(input);
            if(pri != null){
                v = widget.getView(container, pri);
                viewCache.put(position, v);
                widgetCache.put(position, widget);
            }
        } else {
            ArisWidget widget = widgetCache.get(position);
            if(widget != null){
                widget.onResume();
            }
        }

        if(v != null){
            container.removeAllViews();

            // A cached view may still belong to another row's container, and a View that has a
            // parent cannot be added again, so it is detached first.
            ViewGroup parent = (ViewGroup) v.getParent();
            if(parent != null){
                parent.removeView(v);
            }
            container.addView(v);
        }

        return true;
    }

    @Override
    public void addData(Object newData) {
        addMessage((MessageItem)newData);
    }

    // Text size in sp; like the color and typeface setters, this rebinds every row so visible rows
    // pick up the change.
    public void setTextSize(int sp){
        this.textSize = sp;
        notifyDataSetChanged();
    }

    protected boolean prepareItem(MessageItem item) {
        item.itemType = resolveItemType(item);
        return true;
    }

    // Dropping the position from executedPositions makes its next bind type the message again.
    void resetItem(int position){
        executedPositions.remove(position);
        notifyItemChanged(position);
    }
    
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ZViewHolder(view);
    }

    @Override
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem((ZViewHolder)baseViewHolder, (MessageItem) o);
    }
}
