/*
 * Binds the same liststyle rows as JishoAdapter with the same kanji/kana and Thai-line rules,
 * except that the romaji view is always hidden. Each row shows only the kanji/kana pair and the
 * Thai line ending in its lesson.
 */
package com.cynelor.minnajisho;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class JishoAdapterNoRom extends BaseAdapter {

    LayoutInflater layoutInflater;
    ArrayList<JishoList> arrayList;
    Context context;

    public JishoAdapterNoRom(Context context,ArrayList<JishoList> arrayList) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Inflated fresh on each call; the view passed in is not reused.
        view = layoutInflater.inflate(R.layout.liststyle,parent,false);

        TextView kanji = (TextView) view.findViewById(R.id.liststyle_tv_kanji);
        TextView kana = (TextView) view.findViewById(R.id.liststyle_tv_kana);

        String sKanji = arrayList.get(position).getKanji();

        // No kanji: the kana moves into the kanji slot and the kana view is hidden.
        if (sKanji.length()==0) {
            kanji.setText(arrayList.get(position).getKana());
            kana.setVisibility(View.GONE);
        }
        else {
            kanji.setText(arrayList.get(position).getKanji());
            kana.setText(arrayList.get(position).getKana());
        }

        TextView tvRomaji = (TextView) view.findViewById(R.id.liststyle_tv_romaji);
        // GONE rather than empty text also removes the space the romaji line would take.
        tvRomaji.setVisibility(View.GONE);

        TextView thai = (TextView) view.findViewById(R.id.liststyle_tv_thai);

        // "(thaiC)" is added only when thaiC is non-empty; the lesson bracket always ends the
        // line.
        String thaiC = arrayList.get(position).getThaiC();
        if (thaiC.length() == 0) {
            thai.setText(arrayList.get(position).getThai() + " (" + arrayList.get(position).getLesson() + ")");
        }
        else {
            thai.setText(arrayList.get(position).getThai() + " (" + arrayList.get(position).getThaiC() + ") (" + arrayList.get(position).getLesson() + ")");
        }
        return view;
    }
}
