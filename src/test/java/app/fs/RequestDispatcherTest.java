/*
 * Checks the client's request plumbing. It covers RequestDispatcher's blocking dispatch, result
 * adapters that turn callbacks into returned values or thrown failures, and callback wrappers that
 * forward calls to listeners. Most checks feed an adapter its result through the callback first,
 * so the following await returns without blocking. assertFailures fixes each adapter's rethrow
 * rule: the failure types it names come back unchanged, and any other failure arrives as the cause
 * of a RuntimeException.
 */
package app.fs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class RequestDispatcherTest {

  /**
   * Lets a lambda read an adapter's result while throwing checked exceptions, which Supplier does
   * not allow.
   */
  interface Get {
    Object from(ResultHolder<?> holder) throws Exception;
  }

  /** each named failure leaves unchanged, any other one is wrapped in a RuntimeException */
  static void assertFailures(Supplier<ResultHolder<?>> make, Get get, SerializableException... named) {
    // A fresh holder per failure keeps each failure the only result that holder has seen.
    for (SerializableException failure : named) {
      ResultHolder<?> holder = make.get();
      holder.onFailure(failure);
      assertSame(failure, assertThrows(Exception.class, () -> get.from(holder)));
    }
    ResultHolder<?> holder = make.get();
    // PlainFailure is named by none of the calls here, so it must always come back wrapped.
    SerializableException other = new PlainFailure();
    holder.onFailure(other);
    assertSame(other, assertThrows(RuntimeException.class, () -> get.from(holder)).getCause());
  }

  @Test
  void dispatchAndWaitReturnsOnceTheDispatcherCompletes() {
    List<Object> requests = new ArrayList<Object>();
    // The proxy answers every method with null; only the object's identity is checked below.
    FileInfo item = (FileInfo) Proxy.newProxyInstance(FileInfo.class.getClassLoader(), new Class<?>[] { FileInfo.class }, (p, m, a) -> null);
    SubItem sub = new SubItem();
    GroupPath gpath = new GroupPath();
    // The dispatcher records the request and completes it from another thread, so dispatchAndWait
    // must block until onUpdated runs before it returns.
    new RequestDispatcher((request, callback) -> {
      requests.add(request);
      new Thread(() -> ((UpdateCallback) callback).onUpdated()).start();
    }).dispatchAndWait(item, sub, gpath);
    // The dispatched request is an UpdateRequest that carries the three arguments unchanged.
    UpdateRequest update = (UpdateRequest) requests.get(0);
    assertSame(item, update.item);
    assertSame(sub, update.sub);
    assertSame(gpath, update.gpath);

    RequestFailedException failure = new RequestFailedException("refused");
    RequestDispatcher failing = new RequestDispatcher((request, callback) -> callback.onFailure(failure));
    // A failure reported through the callback makes dispatchAndWait throw a RuntimeException with
    // that failure as its cause.
    assertSame(failure, assertThrows(RuntimeException.class, () -> failing.dispatchAndWait(item, sub, gpath)).getCause());
  }

  @Test
  void resultAdaptersReturnTheirValueOrRethrowTheFailuresTheyName() throws Exception {
    BooleanResultAdapter bool = new BooleanResultAdapter();
    // With no value set, a wait bounded by 20 ends in TimeoutException.
    assertThrows(TimeoutException.class, () -> bool.getBooleanResult(20));
    bool.setBooleanValue(true);
    assertTrue(bool.awaitBooleanResult());
    FlagValueResultAdapter flag = new FlagValueResultAdapter();
    flag.setFlagValue(true);
    assertTrue(flag.awaitBooleanResult());
    FactDetailsResultAdapter factDetails = new FactDetailsResultAdapter();
    FactDetails details = new FactDetails();
    factDetails.onFactDetails(details);
    assertSame(details, factDetails.awaitFactDetailsResult());
    FileDetailsResultAdapter fileDetails = new FileDetailsResultAdapter();
    FileDetails file = new FileDetails();
    fileDetails.onFileDetails(file);
    assertSame(file, fileDetails.awaitFileDetailsResult());
    ObjectResultAdapter object = new ObjectResultAdapter();
    ObjectInfo info = new ObjectInfo();
    object.onObjectInfo(info);
    // With the value already delivered, a zero timeout still returns it.
    assertSame(info, object.getObjectResult(0));
    ArrayResultAdapter array = new ArrayResultAdapter();
    FactInfo[] facts = { new FactInfo() };
    array.onFactInfos(facts);
    assertSame(facts, array.awaitArrayResult());
    ArrayBundleAdapter bundle = new ArrayBundleAdapter();
    // The bundle adapter's result is the first array passed to onFactBundle; the other parts are
    // not returned here.
    bundle.onFactBundle(facts, new FactInfo[0][], new int[0], new AccessRight[0], new Owner());
    assertSame(facts, bundle.awaitArrayResult());
    ResultAdapter done = new ResultAdapter();
    done.onDone();
    assertNull(done.getVoidResult(0));
    VoidResultAdapter companyDone = new VoidResultAdapter();
    companyDone.onCompanyDone();
    assertNull(companyDone.getVoidResult(0));

    // These two adapters are given no failure types, so every failure reaches the caller wrapped.
    assertFailures(BooleanResultAdapter::new, h -> ((BooleanResultAdapter) h).awaitBooleanResult());
    assertFailures(FileDetailsResultAdapter::new, h -> ((FileDetailsResultAdapter) h).awaitFileDetailsResult());
    assertFailures(ObjectResultAdapter::new, h -> ((ObjectResultAdapter) h).getObjectResult(0),
        new RequestFailedException("no"));
    assertFailures(ArrayBundleAdapter::new, h -> ((ArrayBundleAdapter) h).awaitArrayResult(),
        new RequestFailedException("no"), new NonExistingCompanyException());
    // ResultAdapter rethrows all eight of these failure types unchanged.
    assertFailures(ResultAdapter::new, h -> ((ResultAdapter) h).getVoidResult(0),
        new RequestFailedException("no"), new CompanyUpdateException(), new CompanyCreationException(),
        new LimitExceededException("too many"), new CompanyException(), new NonExistingCompanyException(),
        new CompanyAdminException(), new GroupUpdateException("no"));
    assertFailures(VoidResultAdapter::new, h -> ((VoidResultAdapter) h).getVoidResult(0),
        new NonExistingCompanyException(), new GroupNotFoundException("g"), new CompanyRenameException());
  }

  @Test
  void forwardingCallbacksAndErrorOnlyListener() {
    List<Object> calls = new ArrayList<Object>();
    // onCompleted, onFailure and onErrorDetail are forwarded as onDone, onFailure and onError, in
    // the order they are called.
    ForwardingCallback forward = new ForwardingCallback(new ServiceClient(), new ResultListener() {
      public void onDone() { calls.add("done"); }
      public void onFailure(FailureInfo error) { calls.add(error); }
      public void onError(ErrorDetail error) { calls.add(error); }
    });
    FailureInfo failure = new FailureInfo("lost");
    ErrorDetail detail = new ErrorDetail("bad", null);
    forward.onCompleted();
    forward.onFailure(failure);
    forward.onErrorDetail(detail);
    assertEquals(List.of("done", failure, detail), calls);

    calls.clear();
    ForwardingVoidCallback forwardVoid = new ForwardingVoidCallback(new ServiceClient(), new CompletionCallback() {
      public void onCompleted() { calls.add("completed"); }
      public void onFailure(FailureInfo error) { calls.add(error); }
      public void onErrorDetail(ErrorDetail error) { calls.add(error); }
    });
    ServiceException error = new ServiceException("refused");
    // onResult(null) becomes onCompleted, and a ServiceException becomes an ErrorDetail whose
    // cause is that exception.
    forwardVoid.onResult(null);
    forwardVoid.onError(error);
    assertEquals("completed", calls.get(0));
    assertSame(error, ((ErrorDetail) calls.get(1)).getCause());

    ErrorOnlyListener listener = new ErrorOnlyListener(new PeerConnection());
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // System.err is captured so the test can check which ErrorOnlyListener calls print, and it is
    // restored in finally.
    System.setErr(new PrintStream(out, true));
    try {
      listener.onClosed();
      listener.onFailure(failure);
      // Close and failure print nothing; only onError writes, and its output includes the
      // exception's message.
      assertEquals("", out.toString());
      listener.onError(ErrorDetail.from(error));
    } finally {
      System.setErr(err);
    }
    assertTrue(out.toString().contains("refused"), out.toString());
  }
}
