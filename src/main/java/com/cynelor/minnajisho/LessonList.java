/*
 * Holds one lesson number, which MenuAdapter shows as a grid label.
 */
package com.cynelor.minnajisho;

public class LessonList {
    private int lesson;
    public LessonList(int lesson){
        this.lesson = lesson;
    }
    public int getLesson() {
        return lesson;
    }
}
