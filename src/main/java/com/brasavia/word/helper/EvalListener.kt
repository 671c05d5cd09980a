package com.brasavia.word.helper

import com.chivox.aiengine.EvalResultListener

/**
 * 语音评测回调：c 为评测出错，e 为最终结果，其余在这里不用
 */
interface EvalListener : EvalResultListener
