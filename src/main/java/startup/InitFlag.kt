package startup

/**
 * 应用启动时的初始化阶段标记：initApp 完成基础初始化后置为 false。
 */
object InitFlag {
    @JvmField
    var enabled = true
}
