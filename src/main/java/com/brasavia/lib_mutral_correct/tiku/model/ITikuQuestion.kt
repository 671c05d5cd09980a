package com.brasavia.lib_mutral_correct.tiku.model

/**
 * A question as the question-details popup shows it: a question-bank question (TiKuQuesModel), a
 * JY question (JYTiKuQuesModel) or a subject-bank question (SubjectQuesModel).
 */
interface ITikuQuestion
