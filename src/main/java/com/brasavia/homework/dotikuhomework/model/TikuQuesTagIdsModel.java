/*
 * Builds the knowledge points and difficulty label shown on the question page from any of the
 * question sources: a bank question, one small question, a JY-bank question or an Xkw-bank
 * question. Each constructor fills tag_ids in its own way, and only the bank-question constructor
 * sets difficulty; the others leave the default "容易". When a bank question has no tags of its own,
 * the tags of its small questions go into tag_ids_s, one list per small question.
 */
package com.brasavia.homework.dotikuhomework.model;

import com.brasavia.homework.dotikuhomework.model.JYTikuModel.JYTiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuQuesModel;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TiKuSmallQuesBean;
import com.brasavia.homework.dotikuhomework.model.TikuModel.TikuQuesTagIdsBean;
import com.brasavia.homework.dotikuhomework.model.XueKeModel.XkwTiKuDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge points and difficulty of a question, serialised for the question page. tag_ids holds
 * the whole question's points; tag_ids_s one list per small question when the question has none
 * of its own.
 */
public class TikuQuesTagIdsModel {
    private List<TikuQuesTagIdsBean> tag_ids = new ArrayList<>();
    private List<List<TikuQuesTagIdsBean>> tag_ids_s = new ArrayList<>();
    // 1：容易，2:较易，3：中等，4：较难，5：困难
    private String difficulty = "容易";

    /**
     * A null model leaves the empty lists and the default label.
     */
    public TikuQuesTagIdsModel(TiKuQuesModel model) {
        if (model == null) return;
        // A null tag list from the model is not copied, so tag_ids stays the empty list and the
        // small-question branch below runs.
        if (model.getTag_ids() != null) tag_ids = model.getTag_ids();
        // Any value outside 2 to 5, including 0 or a negative number, falls to default and reads
        // "容易", the same as 1.
        switch (model.getDifficulty()) {
            case 2:
                difficulty = "较易";
                break;
            case 3:
                difficulty = "中等";
                break;
            case 4:
                difficulty = "较难";
                break;
            case 5:
                difficulty = "困难";
                break;
            default:
                difficulty = "容易";
        }
        // Runs only when the question has no tags of its own. For example, an untagged question
        // with three small questions gives three lists in their order, and any of them may be
        // empty.
        if (tag_ids.isEmpty()) {
            for (TiKuSmallQuesBean q : model.getQs()) {
                tag_ids_s.add(q.getTag_ids());
            }
        }
    }

    /**
     * Only the small question's own tags are taken; difficulty keeps its default.
     */
    public TikuQuesTagIdsModel(TiKuSmallQuesBean smallQuesBean) {
        if (smallQuesBean.getTag_ids() != null) tag_ids = smallQuesBean.getTag_ids();
    }

    public TikuQuesTagIdsModel(JYTiKuQuesModel jyModel) {
        // getPoints returns an empty list for null, so an untagged JY question yields empty
        // tag_ids.
        for (JYTiKuQuesModel.PointsBean point : jyModel.getPoints()) {
            TikuQuesTagIdsBean bean = new TikuQuesTagIdsBean();
            bean.setId(point.getKey());
            bean.setName(point.getValue());
            tag_ids.add(bean);
        }
    }

    public TikuQuesTagIdsModel(XkwTiKuDataModel xkwModel) {
        // Flattens every level of categories into one list, level by level, and turns each int id
        // into a String.
        for (List<XkwTiKuDataModel.CategoriesBean> list : xkwModel.getCategories()) {
            for (XkwTiKuDataModel.CategoriesBean category : list) {
                TikuQuesTagIdsBean bean = new TikuQuesTagIdsBean();
                bean.setId(String.valueOf(category.getId()));
                bean.setName(category.getName());
                tag_ids.add(bean);
            }
        }
    }

    public List<TikuQuesTagIdsBean> getTag_ids() {
        return tag_ids;
    }

    public String getDifficulty() {
        return difficulty;
    }
}
