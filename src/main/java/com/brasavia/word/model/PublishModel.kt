/*
 * Groups the subject, class-level and publisher option lists, each starting as an empty ArrayList,
 * so reads never see null.
 */
package com.brasavia.word.model

/**
 * 描述    课本bean
 */
class PublishModel {
    var subject: List<SubjectListBean> = ArrayList()
    /**
     * Declared mutable, unlike the other two lists, so callers can edit levels in place.
     */
    var clazz_level_list: MutableList<ClazzLevelListBean> = ArrayList()
    var all_publisher_list: List<AllPublishListBean> = ArrayList()

    class SubjectListBean {
        var subjectId: String = ""
        var subjectName: String = ""
    }

    class ClazzLevelListBean {
        var name: String = ""
        var clazz_level: String = ""
    }

    class AllPublishListBean {
        var publisher_id:String = ""
        var clazzType: String = ""
        var publisher_name: String = ""
        var subject: String = ""
        var grade:String = ""
    }
}
