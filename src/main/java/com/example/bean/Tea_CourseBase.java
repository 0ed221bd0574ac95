/*
 * A JSON reply holding a list of Tea_Course items alongside the status that Basebean checks.
 */
package com.example.bean;

import java.util.List;

public class Tea_CourseBase extends Basebean {
    private List<Tea_Course> data;

    public List<Tea_Course> getData() {
        return data;
    }
}
