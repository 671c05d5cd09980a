/*
 * Gathers a question's quality entries, as code and name pairs, from several question-bank models
 * into one shape. A flat list, qualitys, serves the whole question. A nested list, qualitys_s,
 * holds one list per small question and is filled only by the TiKuQuesModel constructor, and only
 * when the question itself has no entries. The JY and Xkw constructors build new beans from their
 * own point or category items, while the TiKu constructors keep the source lists as they are.
 */
package com.brasavia.homework.dotikuhomework.model;

import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TikuQuesQualityBean;
import com.brasavia.homework.dotikuhomework.model.XueKeModel.XkwTiKuDataModel;

import java.util.ArrayList;
import java.util.List;

public class TikuQuesQualityModel {
    /**
     * Index i matches small question i of getQs(); this stays null unless built from a
     * TiKuQuesModel.
     */
    private List<List<TikuQuesQualityBean>> qualitys_s;
    private List<TikuQuesQualityBean> qualitys;

    public TikuQuesQualityModel(JYTiKuQuesModel jY_quesModel) {
        qualitys = new ArrayList<>();
        // Each point's key becomes the code and its value the name, in source order.
        for (JYTiKuQuesModel.PointsBean pointsBean : jY_quesModel.getPoints()) {
            TikuQuesQualityBean tikuQuesQualityBean = new TikuQuesQualityBean();
            tikuQuesQualityBean.setCode(pointsBean.getKey());
            tikuQuesQualityBean.setName(pointsBean.getValue());
            qualitys.add(tikuQuesQualityBean);
        }
    }

    public List<List<TikuQuesQualityBean>> getQuality_s() {
        return qualitys_s;
    }

    public List<TikuQuesQualityBean> getQualitys() {
        return qualitys;
    }

    public void setQuality_s(List<List<TikuQuesQualityBean>> quality_s) {
        this.qualitys_s = quality_s;
    }

    public void setQualitys(List<TikuQuesQualityBean> qualitys) {
        this.qualitys = qualitys;
    }

    public TikuQuesQualityModel(TiKuQuesModel tikuQuesModel) {
        qualitys = tikuQuesModel.getQuality();
        qualitys_s = new ArrayList<>();
        // Per-small-question lists are gathered only when the question-level list is null or
        // empty, and getQs() must then be non-null; otherwise qualitys_s stays an empty list.
        if ((tikuQuesModel.getQuality() == null || tikuQuesModel.getQuality().size() <= 0)) {
            for (TiKuSmallQuesBean q : tikuQuesModel.getQs()) {
                // A null entry becomes an empty list so positions still line up: with three small
                // questions where the second has none, qualitys_s is [q1, [], q3].
                if (q.getQuality() == null) {
                    qualitys_s.add(new ArrayList<>());
                } else {
                    qualitys_s.add(q.getQuality());
                }
            }
        }
    }

    /**
     * Takes the small question's own list; qualitys_s stays null.
     */
    public TikuQuesQualityModel(TiKuSmallQuesBean tikuQuesModel) {
        qualitys = tikuQuesModel.getQuality();
    }

    public TikuQuesQualityModel(XkwTiKuDataModel xkwTiKuDataModel) {
        qualitys = new ArrayList<>();
        for (List<XkwTiKuDataModel.CategoriesBean> list : xkwTiKuDataModel.getCategories()) {
            for (XkwTiKuDataModel.CategoriesBean categoriesBean : list) {
                TikuQuesQualityBean tikuQuesQualityBean = new TikuQuesQualityBean();
                // Numeric category ids become text codes, and the nested category lists are
                // flattened in order with duplicates kept.
                tikuQuesQualityBean.setCode(String.valueOf(categoriesBean.getId()));
                tikuQuesQualityBean.setName(categoriesBean.getName());
                qualitys.add(tikuQuesQualityBean);
            }
        }
    }
}
