package subject;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The one-character subject code the homework list shows for a homework's subject name. */
public class SubjectClassifierTest {

    @Test
    public void theCodeIsThatOfTheFirstNameFound() {
        assertEquals("数", SubjectClassifier.getSubjectCode("数学"));
        assertEquals("思", SubjectClassifier.getSubjectCode("思想品德"));
        assertEquals("其", SubjectClassifier.getSubjectCode("音乐"));
    }
}
