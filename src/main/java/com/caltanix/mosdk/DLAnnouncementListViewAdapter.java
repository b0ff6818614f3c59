/*
 * Binds announcement titles to a list of buttons and keeps one of them highlighted as selected.
 * titles and contents are parallel lists: pressing the button at position n shows contents entry n
 * in the shared text view and moves the highlight there. selectedIndex starts at 0 and is read by
 * both getView and userSelectItem, so the highlight follows the selection as rows scroll and are
 * recycled.
 */
package com.caltanix.mosdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DLAnnouncementListViewAdapter  extends BaseAdapter implements View.OnClickListener{

    private List<Button> buttons =new ArrayList<Button>();
    private Button selectButton,lastSelectButton;
    private Context context = null;
    private TextView textView;
    private List<String> contents;
    private List<String> titles;
    private ListView dllistView;
    private int selectedIndex;
    public DLAnnouncementListViewAdapter(Context context, ListView listView, TextView textView, List<String> titles, List<String> contents){
        super();
        this.context = context;
        this.textView = textView;
        this.titles = titles;
        this.contents = contents;
        this.dllistView = listView;
    }

    @Override
    public int getCount() {
        // A null titles list counts as empty, so the list shows no rows.
        return this.titles==null ? 0 : titles.size();
    }
    @Override
    public Object getItem(int position) {
        return titles==null ? null : titles.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(context == null){
            context = parent.getContext();
        }
        // Recycled rows are reused; the button's text, tag, listener and background are all reset
        // below, so a reused row shows only its new position's data.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mosdk_announcement_content_listview_cell, null);
        }
        String btn_title = titles.get(position);
        Button button = (Button) convertView.findViewById(R.id.announcement_content_button_id);
        button.setText(btn_title);
        // The position is stored on the button under its own key so the one shared click listener
        // can tell which row was pressed.
        button.setTag(R.id.mosdk_announcement_content_listview_cell_button_id, position);
        button.setOnClickListener(this);
        // The selected row, at first row 0 as the dialog first shows its text, is highlighted
        // whenever it is bound; any other row, a recycled one too, is not.
        if(position == selectedIndex){
            lastSelectButton =button;
            button.setBackgroundResource(R.drawable.mosdk_announcement_form_content_selected_item_bg);
        } else {
            button.setBackgroundResource(R.drawable.mosdk_announcement_form_content_normal_item_bg);
        }
        buttons.add(position,button);
        return convertView;
    }
    @Override
    public void onClick(View view) {
        // Clicks do nothing without a target text view, and only the cell button id is handled.
        if(this.textView!=null){
            int viewid = view.getId();
            if(viewid==R.id.announcement_content_button_id){
                // The tag holds an Integer, so parsing its text gives back the position, for
                // example 2 for the third row.
                int tag = Integer.parseInt(view.getTag(R.id.mosdk_announcement_content_listview_cell_button_id).toString());
                // A null contents list clears the text view; otherwise contents needs an entry for
                // every title position.
                String s=contents==null ? null : contents.get(tag);
                this.textView.setText(s);

                userSelectItem(tag);
            }
        }
    }

    /**
     * getChildAt counts the rows currently on screen, so row i is list position
     * getFirstVisiblePosition() + i. Rows off screen take the highlight when getView binds them.
     */
    private void userSelectItem(int index){
        selectedIndex = index;
        for(int i = 0;i < dllistView.getChildCount();i++){
            View itemview= dllistView.getChildAt(i);
            Button button = (Button) itemview.findViewById(R.id.announcement_content_button_id);
            if(dllistView.getFirstVisiblePosition() + i != index)button.setBackgroundResource(R.drawable.mosdk_announcement_form_content_normal_item_bg);
            else button.setBackgroundResource(R.drawable.mosdk_announcement_form_content_selected_item_bg);
        }
    }
}
