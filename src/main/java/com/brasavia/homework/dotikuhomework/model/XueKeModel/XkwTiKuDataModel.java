package com.brasavia.homework.dotikuhomework.model.XueKeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A question of the Xkw bank: body, answer and parse as html, and its knowledge categories (one
 * list per level).
 */
public class XkwTiKuDataModel {
    private String quesBody;
    private String quesAnswer;
    private String quesParse;
    private List<List<CategoriesBean>> categories = new ArrayList<>();

    public String getQuesBody() {
        return quesBody;
    }

    public String getQuesAnswer() {
        return quesAnswer;
    }

    public String getQuesParse() {
        return quesParse;
    }

    public List<List<CategoriesBean>> getCategories() {
        return categories == null ? new ArrayList<>() : categories;
    }

    public static class CategoriesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
