package app.belsavan.barometerandaltimeter.api

/**
 * Uniform result to API responses.
 */
open class Result<T> (val data: T? = null, val error: Throwable? = null) {

    /**
     * Returns if result is error.
     */
    fun isError() = error != null

    /**
     * Returns if result has data.
     */
    fun isSuccess() = data != null

    /**
     * A result built with both values null counts as neither error nor success, and so does
     * fromData(null) when T is nullable.
     */
    companion object {
        /**
         * Creates a errorless result.
         */
        fun <T> fromData(data: T) = Result(data)

        /**
         * Creates a error result.
         */
        fun <T> fromError(error: Throwable) = Result<T>(error = error)
    }
}
