package unnamed;

/**
 * onFinish gets null on success and the RequestError on failure.
 */
public interface RequestListener {
    void onStart();

    void onFinish(RequestError error);
}
