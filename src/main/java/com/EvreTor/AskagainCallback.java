package com.EvreTor;

/**
 * The interface Askagain callback.
 */
public interface AskagainCallback {
    /**
     * The interface User response.
     */
    interface UserResponse {
        /**
         * Result.
         *
         * @param yesAllowed the yes allowed
         */
        void result(boolean yesAllowed);
    }

    /**
     * Show request permission.
     *
     * @param userResponse the user response
     */
    void showRequestPermission(UserResponse userResponse);
}
