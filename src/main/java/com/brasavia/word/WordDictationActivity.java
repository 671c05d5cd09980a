/*
 * Opens the dictation screen by chaining two network requests and then placing the main word
 * fragment in the content container. When views are set up, a GET for book info runs on an IO
 * thread. Its book list is handed to a form POST that fetches a cached list for the current user,
 * and that result decides which string the main fragment receives. Each request's subscription is
 * kept in a field so that a repeat call is ignored while it is live, and both are disposed when
 * the activity is destroyed.
 */
package com.brasavia.word;

import android.content.Context;
import android.content.Intent;

import app.word.api.ApiUrls;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.word.fragment.WordLearningFragment;
import com.brasavia.word.fragment.WordMainFragment;
import com.brasavia.word.model.BookInfoModel;
import com.brasavia.word.model.CommonCacheModel;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.http.MkHttp;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.RxSchedulers;
import com.drabelia.mkbase.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.res.Id;
import app.res.Layout;

public class WordDictationActivity extends BaseActivity {

    /**
     * Subscription of the book info request. While it is non-null and not yet disposed,
     * loadBookInfo returns early, so only one request holds the slot at a time;
     * catchListDisposable plays the same role for loadCatchList.
     */
    private Disposable bookInfoDisposable;
    private Disposable catchListDisposable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WordDictationActivity.class));
    }

    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected int getLayoutId() {
        return Layout.activity_word_dictation;
    }

    @Override
    protected void initViews() {
        // Starts the request chain; no fragment is shown until the chain reaches showMainFragment.
        loadBookInfo();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops pending callbacks from reaching this activity once it is
        // being torn down.
        if (bookInfoDisposable != null) bookInfoDisposable.dispose();
        if (catchListDisposable != null) catchListDisposable.dispose();
        super.onDestroy();
    }

    private void loadBookInfo() {
        if (bookInfoDisposable != null && !bookInfoDisposable.isDisposed()) return;
        // The query sends the user's phase, a fixed subject id, and an empty class level and
        // publisher. Results are observed on the main thread because the success path ends in a
        // fragment transaction.
        bookInfoDisposable = MkHttp.get(ApiUrls.Companion.bookInfoUrl())
                .add("phase", StuUserHelper.getPhase())
                .add("clazzLevel", "")
                .add("subjectId", "03")
                .add("publisherId", "")
                .asClass(BookInfoModel.class)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(this::onBookInfoLoaded, WordDictationActivity::onBookInfoError);
    }

    private void loadCatchList(List<BookInfoModel.BookListBean> bookListBeans) {
        if (catchListDisposable != null && !catchListDisposable.isDisposed()) return;
        // Only called from onBookInfoLoaded, so the books compared against later are the ones this
        // activity just loaded.
        catchListDisposable = MkHttp.postForm(ApiUrls.Companion.commonCacheUrl())
                .add("uId", StuUserHelper.getUserId())
                .add("appType", "601")
                .asClass(CommonCacheModel.class)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(model -> onCatchListLoaded(bookListBeans, model), this::onCatchListError);
    }

    private void onBookInfoLoaded(BookInfoModel bookInfoModel) {
        List<BookInfoModel.BookListBean> bookListBeans = bookInfoModel.getBook_list();
        loadCatchList(bookListBeans);
    }

    /**
     * A failure here ends the chain with a short toast only: no cache request is made and no main
     * fragment is shown.
     */
    private static void onBookInfoError(Throwable throwable) {
        ToastUtils.showShort("暂无课本");
    }

    private void onCatchListLoaded(List<BookInfoModel.BookListBean> bookListBeans, CommonCacheModel commonCacheModel) {
        // An absent cache result or an empty book list both fall back to an empty list string.
        if (commonCacheModel == null || bookListBeans.isEmpty()) {
            showMainFragment("");
            return;
        }
        // Round-tripping through JSON copies the cache model's fields into a BookBean by matching
        // JSON names, which is how the cached book id is read.
        BookInfoModel.BookBean bookBean = GsonUtil.fromJson(GsonUtil.toJson(commonCacheModel), BookInfoModel.BookBean.class);
        List<String> bookIds = new ArrayList<>();
        // Flattens the book ids of every group. For example, groups [A, B] and [C] give [A, B, C],
        // so a cached id of B passes an empty string, while a cached id of D passes the catch list
        // on.
        for (BookInfoModel.BookListBean it : bookListBeans) {
            for (BookInfoModel.BookBean book : it.getBooks()) {
                bookIds.add(book.getBook_id());
            }
        }
        // The cached list is only passed on when its book is not among the loaded books
        if (bookIds.contains(bookBean.getBook_id())) {
            showMainFragment("");
        } else {
            showMainFragment(commonCacheModel.getCatch_list());
        }
    }

    /**
     * A failed cache request still shows the main fragment, just with an empty list string.
     */
    private void onCatchListError(Throwable throwable) {
        showMainFragment("");
    }

    private void showMainFragment(String listStr) {
        // Nothing is loaded when findFragment reports a WordLearningFragment. Otherwise the main
        // fragment, built from listStr, goes into fl_content.
        if (findFragment(WordLearningFragment.class) == null) {
            loadRootFragment(Id.fl_content, WordMainFragment.FACTORY.newInstance(listStr));
        }
    }
}
