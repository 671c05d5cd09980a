/*
 * Holds the query-parameter names and type values that HomeWorkActivity reads from its intent data
 * URI and extras. Companion getters expose them, so callers never repeat the literals.
 */
package com.brasavia.homework.stuhomeworklist

class HomeWorkExtras {
    companion object{
        /**
         * Both type values are matched by exact string equality, so a link must use this spelling
         * and case.
         */
        private const val studentHomeworkType = "studenthomework"//查询作业数据类型 — 学生作业
        private const val autonomyWorkType = "autonomywork"//查询作业数据类型 — 自主作业
        private const val typeKey = "type"
        private const val idKey = "id"
        private const val shwIdKey = "shwId"
        private const val workIdKey = "workId"
        private const val landscapeKey = "landscape"

        fun getAutonomyWorkType(): String {
            return autonomyWorkType
        }
        fun getLandscapeKey(): String {
            return landscapeKey
        }

        fun getShwIdKey(): String {
            return shwIdKey
        }

        fun getStudentHomeworkType(): String {
            return studentHomeworkType
        }

        fun getTypeKey(): String {
            return typeKey
        }

        fun getWorkIdKey(): String {
            return workIdKey
        }
    }
}
