/*
 * Turns a list of LessonList numbers into grid cells of the liststyle_anki layout. Each cell is a
 * text view labeled with its lesson number and backed by a button drawable chosen from the theme
 * index given at construction. AnkiMainActivity builds a new instance on each resume, which is how
 * a changed theme reaches the cells.
 */
package com.cynelor.minnajisho;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ArrayList<LessonList> arrayList;
    Context context;
    /**
     * Fixed for the adapter's lifetime; showing another theme takes a new adapter.
     */
    int theme;

    public MenuAdapter(Context context,ArrayList<LessonList> arrayList,int theme) {
        this.context = context;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflated fresh on each call; the recycled view passed in is not used.
        convertView = layoutInflater.inflate(R.layout.liststyle_anki,parent,false);

        TextView tv = (TextView) convertView.findViewById(R.id.tv_lessonNo);
        int lesson = arrayList.get(position).getLesson();
        // Numbers are shown as stored, with no offset, e.g. lesson 29 is labeled "29".
        String slesson = String.valueOf(lesson);

        tv.setText(slesson);
        // Stays 0 when the theme index is outside 0–7, and that 0 is what gets passed to
        // setBackgroundResource.
        int button_color = 0;

        switch (theme) {
            case 0:
                button_color = R.drawable.lesson_az_button_set;
                break;
            case 1:
                button_color = R.drawable.lesson_ma_button_set;
                break;
            case 2:
                button_color = R.drawable.lesson_mi_button_set;
                break;
            case 3:
                button_color = R.drawable.lesson_sa_button_set;
                break;
            case 4:
                button_color = R.drawable.lesson_um_button_set;
                break;
            case 5:
                button_color = R.drawable.lesson_yo_button_set;
                break;
            case 6:
                button_color = R.drawable.lesson_yu_button_set;
                break;
            case 7:
                button_color = R.drawable.lesson_pl_button_set;
                break;
            default :
                break;
        }

        tv.setBackgroundResource(button_color);

        return convertView;
    }
}
