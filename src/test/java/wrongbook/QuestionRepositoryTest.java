package wrongbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brasavia.lib_wrongbook.list.bean.QuestionListBean;
import com.brasavia.lib_wrongbook.main.bean.SubjectPieceBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wrong-question list's pages as the native list and its review read them: asked from the
 * list endpoint with the subject and filters, kept for the review's paging.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionRepositoryTest {

    @Test
    public void aSubjectsWrongQuestionsArePagedFromTheStandInAndKept() throws Exception {
        StudentSession.signIn("stu01", "Learn2024");
        SubjectPieceBean maths = new SubjectPieceBean();
        maths.setSubId("02");
        maths.setStuId("s1");
        QuestionRepository repository = QuestionRepository.getInstance();
        repository.setSubject(maths);

        List<QuestionListBean> page = StudentSession.await(repository.loadPage(1));
        assertEquals(4, page.size());
        assertEquals("02", page.get(0).getSubject_id());
        // The review reads the rows it was given, by position.
        assertSame(page.get(2), repository.getQuestion(2));

        repository.setState("1");
        assertEquals(0, StudentSession.await(repository.loadPage(1)).size());
    }
}
