/*
 * Builds the JSON body that submits one marking result. createCorrectSubmitBean takes the entities
 * of one question, turns each entity's resource into a SourcesBean, and nests those sources under
 * a single BigQuesBean, either directly or inside small and sub entries depending on the
 * question's shape and photo mode. The nested static classes only hold fields for serialization,
 * and SmallQuesBean nests itself through qs. equalsFloat compares two score strings numerically to
 * fill isright, and the finished bean is serialized with GsonUtil, logged, and returned as a
 * string.
 */
package com.brasavia.lib_mutral_correct.mark.model;

import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkCorrectSubmitBean {
    /**
     * createCorrectSubmitBean fills this with a list holding exactly one big question.
     */
    private List<BigQuesBean> ques;

    public static class BigQuesBean {
        private String mainid;
        private int iscorrect; // 是否大题评阅
        private String score;
        private int isright;
        private int isrevise;
        private int evastate;
        private int correctMethod;
        private List<SourcesBean> sources;
        private List<SmallQuesBean> smallques;

        public int getCorrectMethod() {
            return correctMethod;
        }

        public int getEvastate() {
            return evastate;
        }

        public int getIscorrect() {
            return iscorrect;
        }

        public int getIsrevise() {
            return isrevise;
        }

        public int getIsright() {
            return isright;
        }

        public String getMainid() {
            return mainid;
        }

        public String getScore() {
            return score;
        }

        public List<SmallQuesBean> getSmallques() {
            return smallques;
        }

        public List<SourcesBean> getSources() {
            return sources;
        }

        public void setCorrectMethod(int correctMethod) {
            this.correctMethod = correctMethod;
        }

        public void setEvastate(int evastate) {
            this.evastate = evastate;
        }

        public void setIscorrect(int iscorrect) {
            this.iscorrect = iscorrect;
        }

        public void setIsrevise(int isrevise) {
            this.isrevise = isrevise;
        }

        public void setIsright(int isright) {
            this.isright = isright;
        }

        public void setMainid(String mainid) {
            this.mainid = mainid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSmallques(List<SmallQuesBean> smallques) {
            this.smallques = smallques;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }
    }

    /**
     * createCorrectSubmitBean makes one of these per HomeWorkCorrectEntity, copying resId,
     * resType, url into source, and duration from the entity's resource.
     */
    public static class SourcesBean {
        //资源ID
        private String resId;
        //资源链接
        private String source;
        //音视频资源时长
        private int duration;
        //资源类型
        private int resType;

        public int getDuration() {
            return duration;
        }

        public String getResId() {
            return resId;
        }

        public String getSource() {
            return source;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }
    }

    /**
     * qs lets a small question carry sub entries of the same type; createCorrectSubmitBean nests
     * at most one level, adds at most one sub entry, and in its non-photo single-question case
     * leaves qs null.
     */
    public static class SmallQuesBean {
        private String opid;
        private int iscorrect;
        private String score;
        private int isright;
        private int isrevise;
        private int evastate;
        private List<SmallQuesBean> qs;
        private List<SourcesBean> sources;

        public int getEvastate() {
            return evastate;
        }

        public int getIscorrect() {
            return iscorrect;
        }

        public int getIsrevise() {
            return isrevise;
        }

        public int getIsright() {
            return isright;
        }

        public String getOpid() {
            return opid;
        }

        public List<SmallQuesBean> getQs() {
            return qs;
        }

        public String getScore() {
            return score;
        }

        public List<SourcesBean> getSources() {
            return sources;
        }

        public void setEvastate(int evastate) {
            this.evastate = evastate;
        }

        public void setIscorrect(int iscorrect) {
            this.iscorrect = iscorrect;
        }

        public void setIsrevise(int isrevise) {
            this.isrevise = isrevise;
        }

        public void setIsright(int isright) {
            this.isright = isright;
        }

        public void setOpid(String opid) {
            this.opid = opid;
        }

        public void setQs(List<SmallQuesBean> qs) {
            this.qs = qs;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }
    }

    public List<BigQuesBean> getQues() {
        return ques;
    }

    public void setQues(List<BigQuesBean> ques) {
        this.ques = ques;
    }

    /**
     * Parses both strings with Float.valueOf and compares the float values, so "5" and "5.0" count
     * as equal; a string rejected with NumberFormatException, such as "" or "A" against "5", makes
     * the result false.
     */
    private static boolean equalsFloat(String fx, String fy) {
        boolean equal = false;
        try {
            Float x = Float.valueOf(fx);
            Float y = Float.valueOf(fy);
            equal = x.floatValue() == y.floatValue();
        } catch (NumberFormatException e) {
        }
        return equal;
    }

    /**
     * Returns "" for a null or empty list. Only the first entity's question section is read, while
     * every entity adds its resource as one source, in list order. resourcePosition is used only
     * in photo mode, where it indexes a small question list and must lie in that list's range or
     * List.get throws.
     */
    public static String createCorrectSubmitBean(List<HomeWorkCorrectEntity> list, int resourcePosition){
        if(list == null || list.isEmpty()){
            return "";
        }
        HomeWorkQuesSection section = list.get(0).question;
        HomeWorkCorrectSubmitBean bean = new HomeWorkCorrectSubmitBean();
        boolean isPhotoCorrect = false;
        // isPhotoCorrect holds only when getIsCorrect() is 0 and getIsPhoto() is 1; every other
        // pair of values takes the non-photo paths below.
        if (section.getIsCorrect() == 0 && section.getIsPhoto() == 1) {
            isPhotoCorrect = true;
        }
        // These defaults describe the big question from the section's own scores; each branch
        // below resets iscorrect, and the photo branches also replace score and isright.
        BigQuesBean bigQuesBean = new BigQuesBean();
        bigQuesBean.setMainid(section.getBigQesId());
        bigQuesBean.setIscorrect(1);
        bigQuesBean.setScore(section.getStuScore());
        // For example stuScore "8" with totalScore "8.0" gives isright 1, while "7.5" against "8"
        // gives 0.
        bigQuesBean.setIsright(equalsFloat(section.getStuScore(),section.getTotalScore()) ? 1 : 0);
        bigQuesBean.setIsrevise(section.getReviseState());
        bigQuesBean.setEvastate(section.getEvaluateState());
        bigQuesBean.setCorrectMethod(section.getCorrectMethod());
        // This one list object is attached to exactly one bean below, chosen by branch.
        List<SourcesBean> sourcesBeans = new ArrayList<>();
        for (HomeWorkCorrectEntity entity : list) {
            SourcesBean sourcesBean = new SourcesBean();
            sourcesBean.setResId(entity.resource.getResId());
            sourcesBean.setResType(entity.resource.getResType());
            sourcesBean.setSource(entity.resource.getUrl());
            sourcesBean.setDuration(entity.resource.getDuration());
            sourcesBeans.add(sourcesBean);
        }
        // Four layouts follow: a big question with or without photo marking, and a single question
        // with or without photo marking; in each, the sources attach to the deepest entry built.
        if (section.isBigQues()) {
            SmallQuesListBean smallQuesListBean;
            if (isPhotoCorrect) {
                //大题照片批改
                if(section.quesLevel == 1){
                    smallQuesListBean = section.bigQues.getSmallQuesList().get(resourcePosition);
                } else{
                    smallQuesListBean = section.smallQues.getSmallSubQuesList().get(resourcePosition);
                }
                // In photo mode the big entry is not graded itself; it carries the picked small
                // entry's score, with isright fixed at 0.
                bigQuesBean.setIscorrect(0);
                bigQuesBean.setScore(smallQuesListBean.getStuScore());
                bigQuesBean.setIsright(0);
                SmallQuesBean smallQuesBean = new SmallQuesBean();
                // Uses the picked entry's smallId when it is non-empty, otherwise the section's
                // current small question id; for example, an entry whose smallId is "" falls back
                // to section.smallQues.getSmallId().
                smallQuesBean.setOpid(smallQuesListBean.getSmallId() != null && !smallQuesListBean.getSmallId().isEmpty()
                        ? smallQuesListBean.getSmallId() : section.smallQues.getSmallId());
                smallQuesBean.setIscorrect(0);
                smallQuesBean.setScore(smallQuesListBean.getStuScore());
                smallQuesBean.setIsright(equalsFloat(smallQuesListBean.getStuScore(),smallQuesListBean.getScore()) ? 1 : 0);
                smallQuesBean.setIsrevise(smallQuesListBean.getReviseState());
                smallQuesBean.setEvastate(smallQuesListBean.getEvaluateState());
                smallQuesBean.qs = new ArrayList<>();
                // Unlike the single-question branch, this checks the section's own small question
                // for a sub id and fills the sub entry from the section's scores and states, not
                // from the picked entry.
                if (section.smallQues != null && section.smallQues.getSmallSubId() != null &&
                        !section.smallQues.getSmallSubId().isEmpty()) {
                    SmallQuesBean subQuesBean = new SmallQuesBean();
                    subQuesBean.setOpid(section.smallQues.getSmallSubId());
                    subQuesBean.setIscorrect(1);
                    subQuesBean.setScore(section.getStuScore());
                    subQuesBean.setIsright(equalsFloat(section.getStuScore(),section.getTotalScore()) ? 1 : 0);
                    subQuesBean.setIsrevise(section.getReviseState());
                    subQuesBean.setEvastate(section.getEvaluateState());
                    subQuesBean.setSources(sourcesBeans);
                    smallQuesBean.qs.add(subQuesBean);
                } else {
                    smallQuesBean.setIscorrect(1);
                    smallQuesBean.setSources(sourcesBeans);
                }
                List<SmallQuesBean> smallQuesBeans = new ArrayList<>();
                smallQuesBeans.add(smallQuesBean);
                bigQuesBean.setSmallques(smallQuesBeans);
            } else {
                // Without photo marking a big question is graded whole: the sources hang on the
                // big entry and no small entries are sent.
                bigQuesBean.setIscorrect(1);
                bigQuesBean.setSources(sourcesBeans);
            }
        } else {
            // A single question is always sent as a big entry with iscorrect 0 that holds exactly
            // one small entry.
            bigQuesBean.setIscorrect(0);
            List<SmallQuesBean> smallQuesBeans = new ArrayList<>();
            SmallQuesBean smallQuesBean = new SmallQuesBean();
            SmallQuesListBean smallQuesListBean;
            if (isPhotoCorrect) {
                // Levels 1 and 2 index into a list as in the big-question branch; any other level
                // uses the section's current small question itself, so resourcePosition is ignored
                // there.
                if(section.quesLevel == 1){
                    smallQuesListBean = section.bigQues.getSmallQuesList().get(resourcePosition);
                }else if(section.quesLevel == 2){
                    smallQuesListBean = section.smallQues.getSmallSubQuesList().get(resourcePosition);
                }else{
                    smallQuesListBean = section.smallQues;
                }
                bigQuesBean.setScore(smallQuesListBean.getStuScore());
                bigQuesBean.setIsright(0);
                smallQuesBean.setOpid(smallQuesListBean.getSmallId() != null && !smallQuesListBean.getSmallId().isEmpty()
                        ? smallQuesListBean.getSmallId() : section.smallQues.getSmallId());
                smallQuesBean.setIscorrect(0);
                smallQuesBean.setScore(smallQuesListBean.getStuScore());
                smallQuesBean.setIsright(equalsFloat(smallQuesListBean.getStuScore(),smallQuesListBean.getScore()) ? 1 : 0);
                smallQuesBean.setIsrevise(smallQuesListBean.getReviseState());
                smallQuesBean.setEvastate(smallQuesListBean.getEvaluateState());
                smallQuesBean.qs = new ArrayList<>();
                // With a sub id, sources attach to a nested sub entry. Without one, they attach to
                // the small question, which is then marked as graded.
                if (smallQuesListBean.getSmallSubId() != null && !smallQuesListBean.getSmallSubId().isEmpty()) {
                    SmallQuesBean subQuesBean = new SmallQuesBean();
                    subQuesBean.setOpid(smallQuesListBean.getSmallSubId());
                    subQuesBean.setIscorrect(1);
                    subQuesBean.setScore(smallQuesListBean.getStuScore());
                    subQuesBean.setIsright(equalsFloat(smallQuesListBean.getStuScore(),smallQuesListBean.getScore()) ? 1 : 0);
                    subQuesBean.setIsrevise(smallQuesListBean.getReviseState());
                    subQuesBean.setEvastate(smallQuesListBean.getEvaluateState());
                    subQuesBean.setSources(sourcesBeans);
                    smallQuesBean.qs.add(subQuesBean);
                } else {
                    smallQuesBean.setIscorrect(1);
                    smallQuesBean.setSources(sourcesBeans);
                }
            } else {
                // Without photo marking the small entry takes the section's current question id
                // and the section's scores and states, and qs stays null.
                smallQuesBean.setOpid(section.getCurrentQesId());
                smallQuesBean.setIscorrect(0);
                smallQuesBean.setScore(section.getStuScore());
                smallQuesBean.setIsright(equalsFloat(section.getStuScore(),section.getTotalScore()) ? 1 : 0);
                smallQuesBean.setIsrevise(section.getReviseState());
                smallQuesBean.setEvastate(section.getEvaluateState());

                smallQuesBean.setSources(sourcesBeans);
            }
            smallQuesBeans.add(smallQuesBean);
            bigQuesBean.setSmallques(smallQuesBeans);
        }
        // Wraps the single big entry in a list so the JSON carries a ques array with one element;
        // the string is logged under the class name as tag before it is returned.
        List<BigQuesBean> bigQuesBeans = new ArrayList<>();
        bigQuesBeans.add(bigQuesBean);
        bean.setQues(bigQuesBeans);
        String json = GsonUtil.toJson(bean);
        LogUtils.logWithTag("HomeWorkCorrectSubmitBean", json);
        return json;
    }
}
