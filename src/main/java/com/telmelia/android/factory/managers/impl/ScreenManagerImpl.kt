package com.telmelia.android.factory.managers.impl

/**
 * The screen-bound TemplateValidator that the edit repositories are given: TemplateAcceptChecker
 * sends a template status that needs a screen of its own (upgrade, verification, ...) there.
 */
typealias ScreenManagerImpl = TemplateAcceptChecker
