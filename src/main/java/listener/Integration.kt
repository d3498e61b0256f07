package listener

import app.payload.PayloadVisitor

/**
 * A destination that receives the payloads the client routes to it, by visiting each one.
 * PayloadVisitor.Factory.create builds it; IntegrationHandle is the same type.
 */
typealias Integration = PayloadVisitor<*>

typealias IntegrationHandle = Integration
