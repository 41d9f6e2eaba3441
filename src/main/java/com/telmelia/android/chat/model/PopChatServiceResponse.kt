package com.telmelia.android.chat.model

import com.telmelia.android.chat.db.model.PopChatData
import com.telmelia.android.models.ServiceResponse

/**
 * Binds the generic ServiceResponse to PopChatData as a named, non-generic type.
 */
class PopChatServiceResponse : ServiceResponse<PopChatData>()
