/*
 * Lists the four HTTP request methods as enum constants.
 */
package unnamed

enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
