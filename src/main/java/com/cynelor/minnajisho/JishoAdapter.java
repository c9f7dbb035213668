/*
 * Adapts a list of JishoList entries to rows of the liststyle layout, each showing kanji with
 * kana, romaji, and a Thai line tagged with the lesson. getView builds each row from scratch and
 * picks fields per entry. An empty kanji moves the kana into the kanji slot, and an empty thaiC
 * drops that bracket from the Thai line.
 */
package com.cynelor.minnajisho;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class JishoAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    ArrayList<JishoList> arrayList;
    Context context;

    public JishoAdapter(Context context,ArrayList<JishoList> arrayList) {
        this.context = context;
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arrayList = arrayList;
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
        // Every row reports id 0, so rows can't be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on every call; the view passed in is not reused.
        view = layoutInflater.inflate(R.layout.liststyle,parent,false);

        TextView tv_kanji = (TextView) view.findViewById(R.id.liststyle_tv_kanji);
        TextView tv_kana = (TextView) view.findViewById(R.id.liststyle_tv_kana);

        String kanji = arrayList.get(position).getKanji();

        // Entries with no kanji show the kana in the kanji slot and hide the kana view. length()
        // is called on these strings, so entries need non-null fields.
        if (kanji.length()==0) {
            tv_kanji.setText(arrayList.get(position).getKana());
            tv_kana.setVisibility(View.GONE);
        }
        else {
            tv_kanji.setText(arrayList.get(position).getKanji());
            tv_kana.setText(arrayList.get(position).getKana());
        }

        TextView tv_romaji = (TextView) view.findViewById(R.id.liststyle_tv_romaji);

        String lesson = arrayList.get(position).getLesson();
        if (lesson.length() == 0) {
            tv_romaji.setText(arrayList.get(position).getRomaji());
        } else {
            tv_romaji.setText(arrayList.get(position).getRomaji());
        }

        TextView tv_thai = (TextView) view.findViewById(R.id.liststyle_tv_thai);

        // E.g. thai "word", thaiC "" and lesson "12" give "word (12)"; with thaiC "note" the else
        // branch gives "word (note) (12)".
        String thaiC = arrayList.get(position).getThaiC();
        if (thaiC.length() == 0) {
            tv_thai.setText(arrayList.get(position).getThai() + " (" + arrayList.get(position).getLesson() + ")");
        }
        else {
            tv_thai.setText(arrayList.get(position).getThai() + " (" + arrayList.get(position).getThaiC() + ") (" + arrayList.get(position).getLesson() + ")");
        }
        return view;
    }
}
