package unnamed;

/** Gets the body of a finished weather request, or its error text. */
public interface ResponseListener {
    void onResponse(String response);

    void onError(String error);
}
