package com.brasavia.common.config

object AppFlags {
    var sessionFlag = false
    @JvmField var defaultEnabled = true

    object PadTeacherFlags {
        @JvmField var padTeacherMode = false
        @JvmField var padTeacherAlt = false
    }

    object TeacherFlags {
        @JvmField var teacherMode = false
        @JvmField var teacherAlt = false
    }

    object DeviceFlags {
        @JvmField var androidStudent = false
        @JvmField var androidStudentMode = false
        @JvmField var androidStudentAlt = false

        @JvmField var padStudent = false
        @JvmField var padStudentMode = false
        @JvmField var padStudentAlt = false

        @JvmField var spareA = false
        @JvmField var spareB = false
    }

    object StudentFlags {
        @JvmField var studentMode = false
        @JvmField var launcherMode = false
        @JvmField var standaloneMode = false

        @JvmStatic
        fun applyMode(isLauncher: Boolean) {
            defaultEnabled = false
            sessionFlag = false
            studentMode = true
            launcherMode = isLauncher
            standaloneMode = !isLauncher
        }
    }
}
