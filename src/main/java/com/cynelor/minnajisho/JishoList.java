/*
 * Immutable holder of one dictionary entry's six strings, read by JishoAdapter and
 * JishoAdapterNoRom. Those adapters treat an empty kanji or thaiC as absent and call length() on
 * them, so these fields must not be null.
 */
package com.cynelor.minnajisho;

public class JishoList {

    private String lesson,kana,kanji,romaji,thai,thaiC;

    public JishoList(String lesson,String kana, String kanji, String romaji, String thai, String thaiC) {
        this.lesson = lesson;
        this.kana = kana;
        this.kanji = kanji;
        this.romaji = romaji;
        this.thai = thai;
        this.thaiC = thaiC;
    }

    public String getLesson() { return lesson; }
    public String getKana()
    {
        return kana;
    }
    public String getKanji() {
        return kanji;
    }
    public String getRomaji()
    {
        return romaji;
    }
    public String getThai() {
        return thai;
    }
    public String getThaiC() {
        return thaiC;
    }
}
