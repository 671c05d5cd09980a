package app.request

import app.param.RequestParam

/**
 * A CallRequest that also exposes its RequestParam. The param's type argument is left open.
 */
interface ParsedRequest : CallRequest {
    fun getRequestParams(): RequestParam<*>
}
